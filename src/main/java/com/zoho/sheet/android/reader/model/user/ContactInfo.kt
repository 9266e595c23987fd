package com.zoho.sheet.android.reader.model.user

import android.graphics.Bitmap

/**
 *
 * ContactInfo is a POJO to hold contact information of collaborators e.g. user/organisation
 *
 */

data class ContactInfo(var name:String? = null, var email:String? = null, var label:String? = null, var photo:Bitmap? = null,var contactId:String? = null,var isOrg:Boolean=false)
