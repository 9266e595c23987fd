package com.zoho.docs.apps.android.panesLibrary;

/**
 * Pane widths of a multi-pane layout. The phone layout shows one pane at a time; the tablet
 * layout (TabletDelegate) gives its menu and content panes these widths.
 */
public class PanesSizer {

    public interface PaneSizer {
        /**
         * @param type pane type given by getType
         * @param kind 0 unknown, 1 menu, 2 list, 3 content, 4 overlay
         */
        int getWidth(int type, int kind, int useableWidth, int useableHeight);

        int getType(Object container);

        boolean getFocused(Object container);
    }
}
