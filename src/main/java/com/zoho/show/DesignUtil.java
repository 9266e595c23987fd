/*
 * Builds the design popup with three tabs: theme grids (wide and normal), a theme-font list and a
 * theme-color list. It turns a theme pick into a "changeTheme" action sent to the web editor. It
 * also moves the checked rows to match ZohoShowInterface.themeInfo. setPopup must run first,
 * because it fills the static view fields that changeTheme, updateSelection and destroyListeners
 * read. destroyListeners detaches listeners and adapters when the popup goes away.
 */
package com.zoho.show;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zoho.show.adapter.ShowArrayAdapter;
import com.zoho.show.constants.AppConstants;
import com.zoho.show.util.SlideFormatUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignUtil {
    /**
     * Root of the popup as given to setPopup. updateSelection searches it for the theme-type tabs,
     * and destroyListeners treats non-null as "popup was built".
     */
    private static View themesView;
    public static GridView wideThemeList;
    public static GridView normalThemeList;
    public static ListView fontlist;
    public static ListView colorlist;
    /**
     * Holds a string resource id; both setPopup and changeTheme set it to the updating-theme
     * message.
     */
    public static int updateThemeMsg;
    
    public static void setPopup(View view) {
        updateThemeMsg = R.string.updatingtheme;
        
        themesView = view;
        TabHost tabs = (TabHost) view.findViewById(R.id.designtabhost);
        tabs.setup();

        TabHost.TabSpec spec1 = tabs.newTabSpec("themetab"); 
        spec1.setIndicator(view.getContext().getString(R.string.theme));
        spec1.setContent(R.id.themetab);
        tabs.addTab(spec1);

        TabHost.TabSpec spec2 = tabs.newTabSpec("fonttab");
        spec2.setIndicator(view.getContext().getString(R.string.font));
        spec2.setContent(R.id.fonttab);
        tabs.addTab(spec2);

        TabHost.TabSpec spec3 = tabs.newTabSpec("colortab");
        spec3.setIndicator(view.getContext().getString(R.string.color));
        spec3.setContent(R.id.colortab);
        tabs.addTab(spec3);
        tabs.setCurrentTab(0);
        // Assumes the TabHost's first child is a LinearLayout whose first child is the TabWidget.
        // In each tab indicator, child 1 must be the TextView, or the casts fail.
        LinearLayout l = (LinearLayout) tabs.getChildAt(0);
        TabWidget tw = (TabWidget) l.getChildAt(0);
        LinearLayout ll;
        TextView tv;

        for (int i = 0, len = tw.getChildCount(); i < len; i++) {
            ll = (LinearLayout) tw.getChildAt(i);
            tv = (TextView) ll.getChildAt(1);
            tv.setTextAppearance(AndroidUtil.sActivity, R.style.tab_text);
        }

        wideThemeList = (GridView) view.findViewById(R.id.widethemegrid);
        wideThemeList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        ShowArrayAdapter wideThemeAdapter = new ShowArrayAdapter(view.getContext(), R.layout.show_layout, AppConstants.wideThemeIdList, "WideTheme");
        wideThemeList.setAdapter(wideThemeAdapter);

        wideThemeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked cell's ViewHolder carries the theme's list index as a decimal
                // string; the position argument is not used.
                ShowArrayAdapter.ViewHolder tag = (ShowArrayAdapter.ViewHolder) view.getTag();
                int themePos = Integer.parseInt(tag.dataStr);
                changeTheme("WideTheme", themePos);
            }
        });
        
        normalThemeList = (GridView) view.findViewById(R.id.normalthemegrid);
        normalThemeList.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        ShowArrayAdapter normalThemeAdap = new ShowArrayAdapter(view.getContext(), R.layout.show_layout, AppConstants.normalThemeIdList, "NormalTheme");
        normalThemeList.setAdapter(normalThemeAdap);

        normalThemeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowArrayAdapter.ViewHolder tag = (ShowArrayAdapter.ViewHolder) view.getTag();
                int themePos = Integer.parseInt(tag.dataStr);
                // Any type other than "WideTheme" selects the normal list, so the lowercase
                // spelling here behaves the same as "NormalTheme".
                changeTheme("normalTheme", themePos);
            }
        });

        fontlist = (ListView) view.findViewById(R.id.themefontlist);
        fontlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The popup view must be inflated with a ShowMainActivity context, or this cast throws.
        ImageAdapter fontListAdapter = new ImageAdapter((ShowMainActivity)view.getContext(), "ThemeFont");
        fontlist.setAdapter(fontListAdapter);

        colorlist = (ListView) view.findViewById(R.id.themecolorlist);
        colorlist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ImageAdapter colorAdap = new ImageAdapter((ShowMainActivity)view.getContext(), "ThemeColor");
        colorlist.setAdapter(colorAdap);
    }

    /**
     * Always closes the popup first. It returns early when the picked id equals the current
     * themeId; for example, picking wide index 3 whose id is already current sends nothing. If
     * reading the current theme throws, the exception is printed and the change goes ahead.
     */
    public static void changeTheme(String type, int themePos) {
        updateThemeMsg = R.string.updatingtheme;
        
        AndroidUtil.sActivity.closeDesingPopup();
        String themeId;
        try {
            String currentId = ZohoShowInterface.themeInfo.getJSONObject("theme").getString("themeId");

            if (type.equals("WideTheme"))
                themeId = AppConstants.wideThemeIdList.get(themePos);
            else
                themeId = AppConstants.normalThemeIdList.get(themePos);

            if(currentId.equals(themeId))
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing both grids keeps at most one checked theme across the wide and normal lists.
        wideThemeList.clearChoices();
        normalThemeList.clearChoices();
        if (type.equals("WideTheme")) {
            themeId = AppConstants.wideThemeIdList.get(themePos);
            wideThemeList.setItemChecked(themePos, true);
        }
        else {
            themeId = AppConstants.normalThemeIdList.get(themePos);
            normalThemeList.setItemChecked(themePos, true);
        }

        String actionType = "changeTheme";
        JSONObject firstObj = new JSONObject();
        try {
            // Payload is {"docId": themeId, "actionName": "changeTheme"}, passed as a
            // single-quoted string argument to changeThemeData.
            firstObj.put("docId", themeId);
            firstObj.put("actionName", actionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes false to AndroidUtil.enableDisableABButtons before the web call is made.
        AndroidUtil.enableDisableABButtons(false);
        ShowMainActivity.myWebView.loadUrl("javascript:$.ShowAPI.theme.changeThemeData('" + firstObj.toString() + "')");
    }


    /**
     * Checks the rows that match the current theme. Font and color default to the theme's own name
     * unless their scheme carries a name. For example, theme "X" with colorScheme name "Y" and no
     * font name checks "X" in the font list and "Y" in the color list. If parsing throws partway,
     * values read earlier are kept and the rest stay empty, so nothing matches.
     */
    public static void updateSelection() {
        String themeId = "";
        String fontId = "";
        String colorId = "";
        try {
            JSONObject themeJSON = ZohoShowInterface.themeInfo.getJSONObject("theme");
            themeId = themeJSON.getString("themeId");
            colorId = fontId = themeJSON.getString("name");

            JSONObject fontScheme = themeJSON.getJSONObject("fontScheme");
            JSONObject colorScheme = themeJSON.getJSONObject("colorScheme");

            if(colorScheme.has("name")) {
                colorId = colorScheme.getString("name");
            }

            if(fontScheme.has("name")) {
                fontId = fontScheme.getString("name");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        int wideThemePos = AppConstants.wideThemeIdList.indexOf(themeId);
        int normalThemePos = AppConstants.normalThemeIdList.indexOf(themeId);

        // The wide list is tried first, so an id present in both lists is shown as wide; an id in
        // neither leaves the theme grids as they are.
        if(wideThemePos != -1) {
            View themeTypeView = themesView.findViewWithTag("widetheme");
            AndroidUtil.sActivity.changeThemeType(themeTypeView, true);
            wideThemeList.setItemChecked(wideThemePos, true);
            wideThemeList.smoothScrollToPositionFromTop(wideThemePos, 10, 0);
        } else if(normalThemePos != -1) {
            View themeTypeView = themesView.findViewWithTag("normaltheme");
            AndroidUtil.sActivity.changeThemeType(themeTypeView, true);
            normalThemeList.setItemChecked(normalThemePos, true);
            normalThemeList.smoothScrollToPositionFromTop(normalThemePos, 10, 0);
        }

        // Font and color rows both index into AppConstants.themeNameList, so both lists must
        // follow that order.
        int fontThemePos = AppConstants.themeNameList.indexOf(fontId);
        if(fontThemePos != -1) {
            fontlist.setItemChecked(fontThemePos, true);
            fontlist.smoothScrollToPositionFromTop(fontThemePos, 50, 0);
        }

        int colorThemePos = AppConstants.themeNameList.indexOf(colorId);
        if(colorThemePos != -1) {
            colorlist.setItemChecked(colorThemePos, true);
            colorlist.smoothScrollToPositionFromTop(colorThemePos, 50, 0);
        }
    }

    /**
     * Does nothing unless setPopup ran. themesView is not cleared, so later calls repeat the
     * detach on the same views.
     */
    public static void destroyListeners() {
        if(null != themesView) {
            SlideFormatUtil.removeTagAndListener(wideThemeList);
            SlideFormatUtil.removeTagAndListener(normalThemeList);
            SlideFormatUtil.removeTagAndListener(colorlist);
            SlideFormatUtil.removeTagAndListener(fontlist);

            wideThemeList.setOnItemClickListener(null);
            normalThemeList.setOnItemClickListener(null);
            wideThemeList.setAdapter(null);
            normalThemeList.setAdapter(null);
            colorlist.setAdapter(null);
            fontlist.setAdapter(null);
        }
    }

    /**
     * Scans AppConstants.themes, keyed by theme id, for an entry whose themeInfo.theme.name equals
     * themeName. Entries missing that path are printed and skipped. Returns null when nothing
     * matches or the themes object is null.
     */
    public static String getThemeId(String themeName) {
        String currentThemeId = null;

        if(null != AppConstants.themes) {
            Iterator<String> themeKeys = AppConstants.themes.keys();
            while (themeKeys.hasNext()) {
                String key = themeKeys.next();
                try {
                    //Return the key of the first theme whose name matches the given name
                    String thName = AppConstants.themes.getJSONObject(key).getJSONObject("themeInfo").getJSONObject("theme").getString("name");

                    if(thName.equals(themeName)) {
                        currentThemeId = key;
                        break;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return currentThemeId;
    }
}
