/*
 * Holds an organisation's id, name and type as one immutable value.
 */
package com.zoho.sheet.android.reader.model.user

import com.zoho.sheet.android.reader.data.UserDataContainer

/**
 * As a data class, equality and hashing compare id, name and type together.
 */
data class UserOrg(val id:String, val name:String,@UserDataContainer.OrgType val type:Int)
