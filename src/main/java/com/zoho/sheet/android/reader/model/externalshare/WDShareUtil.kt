/*
 * Holds the identifiers and cookie state for an external share link and carries them between
 * Android components as a Parcelable. Setting host recomputes isExternalShare by matching it
 * against a fixed host list. extractIdsFromCookie parses linkid and then userId out of the cookie
 * string, and clean resets the session fields. The parcel constructor and writeToParcel must keep
 * the same field order, because values are read back only by position.
 */
package com.zoho.sheet.android.reader.model.externalshare

import android.os.Parcel
import android.os.Parcelable

import com.zoho.sheet.android.utils.ZSLogger

class WDShareUtil : Parcelable{
    var rid: String? = null
    /**
     * The initial value does not pass through the setter, so isExternalShare starts true from its
     * own default rather than from the host check.
     */
    var host: String? = "share-ext.example"
    set(value) {
        field = value
        ZSLogger.LOGD("WDShareUtil", "setHost : $value")
        checkForExternalShareURL()
    }
    var cookie:String? = null
    var linkid : String? = null
    var isExternalShare = true
    var userId: String? = null
    var userName: String? = null
    var downloadUrl: String? = null
    var phone: String? = null
    var email: String? = null
    var accessLevel = 34
    var isEditable:Boolean=false

    constructor()

    constructor(rid: String) {
        this.rid = rid
    }

    private val HOSTURLS = arrayOf("share-ext.example",
            "share-local.example",
            "share-eu.example",
            "share-in.example",
            "share-cn.example")
    /**
     * The match is exact and case-sensitive, so a null host, a different case or any extra
     * characters leave the flag false.
     */
    private fun checkForExternalShareURL() {
        isExternalShare = false
        for (i in HOSTURLS.indices) {
            if (host == HOSTURLS[i]) {
                isExternalShare = true
                break
            }
        }
    }

    /**
     * host is cleared first. Its setter clears the flag for null, and the flag is then also set
     * to false.
     */
    fun clean() {
        host = null
        rid = null
        cookie = null
        isExternalShare = false
        userId = null
        linkid = null
    }

    var domain:String ? = null
    var rsid:String? = null
    var clientId:String? = null
    var link:String? = null

	constructor(rsid:String,clientId:String){
		this.rsid = rsid
		this.clientId = clientId
	}

    private fun extractLinkID(cookie:String?){
        if (cookie != null) {
            cookie.split(";").forEach {
                // The rid is matched anywhere in the segment, and the text after the last '=' is
                // kept. For cookie "a=1; R1=abc" and rid "R1", linkid becomes "abc". If several
                // segments match, the last one wins; if none match, the earlier linkid stays.
                if (it.contains("$rid=")){
                    linkid = it.substring(it.lastIndexOf("=") +1)
                }
            }
        }
    }

    private fun extractUserId(cookie:String?){
        // Runs only once a link id is known, which is why extractIdsFromCookie parses the link id
        // first.
        if (cookie != null && linkid != null) {
            cookie.split(";").forEach {
                if (it.contains("${linkid}_user_uuid")){
                    userId = it.substring(it.lastIndexOf("=")  + 1)
                }
            }
        }
    }

    fun extractIdsFromCookie() {
        extractLinkID(cookie)
        extractUserId(cookie)
        ZSLogger.LOGD("WDShareUtil", "extractIdsFromCookie : linkid :$linkid ; userId:$userId ;  $host  ; $domain")
    }

    constructor(parcel: Parcel) {
        rid = parcel.readString()
        // Assigning host here runs its setter and recomputes the flag, but the stored
        // isExternalShare read below overwrites that result.
        host = parcel.readString()
        cookie = parcel.readString()
        linkid = parcel.readString()
        userId = parcel.readString()
        userName = parcel.readString()
        downloadUrl = parcel.readString()
        phone = parcel.readString()
        email = parcel.readString()
        // Booleans travel as single bytes, 1 for true and 0 for false, matching writeToParcel.
        isEditable = parcel.readByte() != 0.toByte()
        isExternalShare = parcel.readByte() != 0.toByte()
        domain = parcel.readString()
        rsid = parcel.readString()
        clientId = parcel.readString()
        accessLevel = parcel.readInt()
        link = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rid)
        parcel.writeString(host)
        parcel.writeString(cookie)
        parcel.writeString(linkid)
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(downloadUrl)
        parcel.writeString(phone)
        parcel.writeString(email)
        parcel.writeByte(if (isEditable) 1 else 0)
        parcel.writeByte(if (isExternalShare) 1 else 0)
        parcel.writeString(domain)
        parcel.writeString(rsid)
        parcel.writeString(clientId)
        parcel.writeInt(accessLevel)
        parcel.writeString(link)
    }

    override fun describeContents(): Int {
        return 0
    }

	override fun toString(): String {

		return "linkId:$linkid; rid:$rid; userId:$userId ;rsid:$rsid; username:$userName; domain:$domain"
	}


	companion object CREATOR : Parcelable.Creator<WDShareUtil> {
        override fun createFromParcel(parcel: Parcel): WDShareUtil {
            return WDShareUtil(parcel)
        }

        override fun newArray(size: Int): Array<WDShareUtil?> {
            return arrayOfNulls(size)
        }
    }
}
