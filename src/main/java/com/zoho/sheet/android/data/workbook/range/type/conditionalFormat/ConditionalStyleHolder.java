package com.zoho.sheet.android.data.workbook.range.type.conditionalFormat;

import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle;

import org.json.JSONObject;

import java.util.List;

/**
 * A conditional style applied to some cells, read from {"s": cell style name, "bg": background
 * colour, "tc": text colour, "h": hide the text, "ic": icon name}. A named style is a conditional
 * style; colours alone come from a colour scale. The icon is the icon set entry of that name.
 */
public class ConditionalStyleHolder {
    private String mappedstylename;
    private String bgColor;
    private String textColor;
    private boolean textHidden;
    private IconSetStyle iconSetStyle;

    public static ConditionalStyleHolder fromJson(JSONObject style, List<IconSetStyle> iconSetStyles) {
        ConditionalStyleHolder holder = new ConditionalStyleHolder();
        holder.mappedstylename = style.optString("s", null);
        holder.bgColor = style.optString("bg", null);
        holder.textColor = style.optString("tc", null);
        holder.textHidden = style.optBoolean("h");
        String iconName = style.optString("ic", null);
        if (iconName != null && iconSetStyles != null) {
            for (IconSetStyle iconSetStyle : iconSetStyles) {
                if (iconName.equals(iconSetStyle.getIconName())) {
                    holder.iconSetStyle = iconSetStyle;
                }
            }
        }
        return holder;
    }

    public boolean isConditionalStyle() { return mappedstylename != null; }
    public boolean isColorScaleStyle() { return mappedstylename == null && (bgColor != null || textColor != null); }
    public String getMappedstylename() { return mappedstylename; }
    public String getBgColor() { return bgColor; }
    public String getTextColor() { return textColor; }
    public boolean isTextHidden() { return textHidden; }
    public IconSetStyle getIconSetStyle() { return iconSetStyle; }
}
