/*
 * Keeps one process-wide theme choice, an int that selects a color style, together with the four
 * colors resolved from that style. init must run before any static getter, because each getter
 * reads sIntance directly; later init calls are ignored, so setTheme is the only way to change the
 * choice. ThemeCache does the work: it maps the int to a style resource, resolves colorPrimary,
 * colorPrimaryDark, colorAccent and colorAccentDark through a ContextThemeWrapper, and caches them
 * until the next change. applyTheme sets that style on a given context.
 */
package com.zoho.docs.apps.android.models;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.zoho.docs.R;

public class ThemeDetail {

    private ThemeCache mThemeCache;

    private static ThemeDetail sIntance;

    private ThemeDetail(Context context, int themeInt) {
        mThemeCache = new ThemeCache(context, themeInt);
    }

    /**
     * Only the first call creates the instance; later calls keep it even when they pass a
     * different themeInt. The context given here is kept and reused for every later theme change.
     */
    public static void init(Context context, int themeInt) {
        if (sIntance == null) {
            synchronized (ThemeDetail.class) {
                if (sIntance == null) {
                    sIntance = new ThemeDetail(context, themeInt);
                }
            }
        }
    }

    public static int getPrimaryColor() {
        return sIntance.mThemeCache.getPrimaryColor();
    }

    public static int getPrimaryColorDark() {
        return sIntance.mThemeCache.getPrimaryColorDark();
    }

    public static int getColorAccent() {
        return sIntance.mThemeCache.getColorAccent();
    }

    public static int getColorAccentDark() {
        return sIntance.mThemeCache.getColorAccentDark();
    }

    public static int applyTheme(Context context) {
        return sIntance.mThemeCache.applyTheme(context);
    }

    public static int applyTheme(Context context, boolean dialog) {
        return sIntance.mThemeCache.applyTheme(context, dialog);
    }

    /**
     * Returns false when the value equals the current theme, in which case nothing is reloaded.
     */
    public static boolean setTheme(int themeInt) {
        return sIntance.mThemeCache.setTheme(themeInt);
    }

    public static int getThemeInt() {
        return sIntance.mThemeCache.getThemeInt();
    }

    private static class ThemeCache {

        /**
         * Positions in attrs; their order must match the array built in the constructor.
         */
        private static final int PRIMARY_COLOR = 0;
        private static final int PRIMARY_COLOR_DARK = 1;
        private static final int COLOR_ACCENT = 2;
        private static final int COLOR_ACCENT_DARK = 3;

        private int[] attrs;
        private int primaryColor;
        private int primaryColorDark;
        private int colorAccent;
        private int colorAccentDark;

        /**
         * BLUE_GREY has no case in getTheme, so it maps to the base style, as does any unknown
         * value.
         */
        private static final int BLUE_GREY = 0;
        private static final int ORANGE = 1;
        private static final int PURPLE = 2;
        private static final int GREEN = 3;
        private static final int BLUE = 4;

        private int mThemeInt;
        private Context mContext;

        public ThemeCache(Context context, int themeInt) {
            attrs = new int[]{R.attr.colorPrimary, R.attr.colorPrimaryDark, R.attr.colorAccent, R.attr.colorAccentDark};
            mThemeInt = themeInt;
            mContext = context;
            initTheme();
        }

        /**
         * Colors are recomputed with the context stored at construction. The getters share this
         * lock, so a reader never sees a mix of old and new colors.
         */
        public synchronized boolean setTheme(int themeInt) {
            if (mThemeInt == themeInt) {
                return false;
            }
            mThemeInt = themeInt;
            initTheme();
            return true;
        }

        public synchronized int applyTheme(Context context) {
            return applyTheme(context, false);
        }

        /**
         * Context.setTheme only affects views inflated afterwards, so an activity needs this
         * before setContentView. For dialogs, applyStyle with force set to false adds only the
         * attributes the theme does not already define. Returns the current theme int.
         */
        public synchronized int applyTheme(Context context, boolean dialog) {
            context.setTheme(getTheme());
            if (dialog) {
                Resources.Theme theme = context.getTheme();
                theme.applyStyle(R.style.AppCompatDialogTheme, false);
            }
            return mThemeInt;
        }

        private int getTheme(){
            switch (mThemeInt) {
                case BLUE:
                    return R.style.Zohodocs_AppTheme_blue;
                case GREEN:
                    return R.style.Zohodocs_AppTheme_green;
                case PURPLE:
                    return R.style.Zohodocs_AppTheme_purple;
                case ORANGE:
                    return R.style.Zohodocs_AppTheme_orange;
                default:
                    return R.style.Zohodocs_AppTheme;
            }
        }

        /**
         * obtainStyledAttributes reads the four attrs from the chosen style in array order. An
         * attribute the style does not define falls back to -0x1, which is opaque white
         * (0xFFFFFFFF) as an ARGB int, or to opaque black for the dark accent. recycle returns the
         * array to the pool, so the array must not be read after it.
         */
        private void initTheme() {
            int theme = getTheme();
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, theme);
            TypedArray typedArray = contextThemeWrapper.obtainStyledAttributes(theme, attrs);
            primaryColor = typedArray.getColor(PRIMARY_COLOR, -0x1);
            primaryColorDark = typedArray.getColor(PRIMARY_COLOR_DARK, -0x1);
            colorAccent = typedArray.getColor(COLOR_ACCENT, -0x1);
            colorAccentDark = typedArray.getColor(COLOR_ACCENT_DARK, Color.argb(255, 0, 0, 0));
            typedArray.recycle();
        }

        public synchronized int getPrimaryColor() {
            return primaryColor;
        }

        public synchronized int getPrimaryColorDark() {
            return primaryColorDark;
        }

        public synchronized int getColorAccent() {
            return colorAccent;
        }

        public synchronized int getColorAccentDark() {
            return colorAccentDark;
        }

        public synchronized int getThemeInt() {
            return mThemeInt;
        }
    }
}
