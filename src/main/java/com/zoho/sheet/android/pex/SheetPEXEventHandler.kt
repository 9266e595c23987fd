package com.zoho.sheet.android.pex

import com.zoho.wms.common.pex.PEXEventHandler

/** The callbacks of one message sent over the messaging channel; each sender implements them. */
abstract class SheetPEXEventHandler : PEXEventHandler
