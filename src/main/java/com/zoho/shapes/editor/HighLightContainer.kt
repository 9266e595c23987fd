package com.zoho.shapes.editor

import android.content.Context
import android.widget.FrameLayout

/** The top layer of the editable area, holding the HighlightViews of animation paths. */
class HighLightContainer(context: Context) : FrameLayout(context)
