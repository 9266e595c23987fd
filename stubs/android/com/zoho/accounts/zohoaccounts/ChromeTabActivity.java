// Stand-in for the sign-in SDK (com.zoho.accounts.zohoaccounts), not served by any registry.
// The account chooser: a name field and a sign-in button, built in code. Signing in asks the
// local accounts server for a token; Cancel ends the chooser with user_cancelled.
package com.zoho.accounts.zohoaccounts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChromeTabActivity extends Activity {
    public static final int NAME_FIELD_ID = 0x7f7a0001;
    public static final int SIGN_IN_BUTTON_ID = 0x7f7a0002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDK.setChromeTabActivity(this);
        final IAMOAuth2SDK sdk = IAMOAuth2SDK.getInstance(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in");
        final EditText name = new EditText(this);
        name.setId(NAME_FIELD_ID);
        name.setHint("Name");
        final Button signIn = new Button(this);
        signIn.setId(SIGN_IN_BUTTON_ID);
        signIn.setText("Sign in");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user = name.getText().toString().trim();
                if (user.isEmpty()) {
                    name.setError("Name");
                    return;
                }
                signIn.setEnabled(false);
                sdk.signIn(user);
            }
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithErrorCode(IAMErrorCodes.user_cancelled);
            }
        });
        layout.addView(title);
        layout.addView(name);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        finishActivityWithErrorCode(IAMErrorCodes.user_cancelled);
    }

    void finishActivityWithErrorCode(IAMErrorCodes errorCode) {
        IAMOAuth2SDK.getInstance(this).finishChooser(errorCode, null);
    }

    @Override
    protected void onDestroy() {
        if (IAMOAuth2SDK.getChromeTabActivity() == this) IAMOAuth2SDK.setChromeTabActivity(null);
        super.onDestroy();
    }
}
