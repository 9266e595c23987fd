package com.zoho.sheet.android.binder

import android.app.Activity
import com.zoho.sheet.android.annotation.binders.BindView

/** Runtime view binder: sets each @BindView field of the target (and its superclasses) to the activity's view. */
object ZSAnnotation {
    @JvmStatic
    fun bind(target: Any, activity: Activity) {
        var type: Class<*>? = target.javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                val bindView = field.getAnnotation(BindView::class.java) ?: continue
                field.isAccessible = true
                field.set(target, activity.findViewById(bindView.resId))
            }
            type = type.superclass
        }
    }
}
