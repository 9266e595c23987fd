package com.zoho.sheet.android.reader.model

import com.zoho.sheet.android.data.workbook.range.type.iconset.IconSetStyle
import org.json.JSONObject

/**
 * The icon sets the conditional formats may draw, read from the asset iconset.json:
 * {"<icon name>": {"color": "#rrggbb", "rotation": degrees, "defaultSize": true}, ...}.
 */
class IconSetStyleHolder {
    val iconSetStyleStyle: ArrayList<IconSetStyle> = ArrayList()

    fun updateListFromJson(iconSets: JSONObject?) {
        iconSetStyleStyle.clear()
        iconSets?.keys()?.forEach { name ->
            val icon = iconSets.getJSONObject(name)
            iconSetStyleStyle.add(IconSetStyle(name, icon.optString("color", null), icon.optDouble("rotation", 0.0).toFloat(), icon.optBoolean("defaultSize", true)))
        }
    }
}
