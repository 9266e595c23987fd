// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
// Holds the display flags the app sets; the stand-in's chooser has no flags to show.
package com.zoho.accounts.zohoaccounts;

public class IAMConfig {
    private static final IAMConfig INSTANCE = new IAMConfig();
    private boolean cnSetup;
    boolean showDCFlag, showFeedbackFlag, showDCFlagInToolBar, showFeedbackFlagInToolBar;

    public static IAMConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCNSetup() {
        return cnSetup;
    }

    public static class Builder {
        private static final Builder BUILDER = new Builder();

        public static Builder getBuilder() {
            return BUILDER;
        }

        public Builder setIsCNSetup(boolean isCNSetup) {
            INSTANCE.cnSetup = isCNSetup;
            return this;
        }

        public Builder showDCFlag(boolean show) {
            INSTANCE.showDCFlag = show;
            return this;
        }

        public Builder showFeedbackFlag(boolean show) {
            INSTANCE.showFeedbackFlag = show;
            return this;
        }

        public Builder showDCFlagInToolBar(boolean show) {
            INSTANCE.showDCFlagInToolBar = show;
            return this;
        }

        public Builder showFeedbackFlagInToolBar(boolean show) {
            INSTANCE.showFeedbackFlagInToolBar = show;
            return this;
        }
    }
}
