/*
 * Turns collaborator-presence JSON messages into UserPresenceState snapshots and publishes them
 * through userPresenceObservable on the main thread. parseUserPresenceResponse dispatches on the
 * "a" key: "2000" with an init, refresh or delete subaction, "198" for a removal, or an object
 * holding "166" for one user's selection. parseInitList builds the starting list from "2002" and
 * picks the current user's colour from "2002" or "657". Each collaborator becomes a UserPresence
 * built with the injected rid and the workbook sheet list, then filled by setUpValues. Injection
 * must finish before any parse call, since every path reads workbook and rid.
 */
package com.zoho.sheet.android.network

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.range.Range
import com.zoho.sheet.android.data.workbook.range.RangeImpl
import com.zoho.sheet.android.di.PanelScope
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.model.user.UserPresence

import javax.inject.Inject
import javax.inject.Named

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * A constructor with no arguments, plus field injection, means workbook and rid are only set after
 * construction; a parse call made before that fails on the uninitialised lateinit fields.
 */
@PanelScope
class UserPresenceParser @Inject constructor() {

    @Inject
    lateinit var workbook: Workbook

    /**
     * Read through toString on every parse, so each UserPresence gets the buffer's contents at
     * that moment.
     */
    @Inject
    @Named("rid")
    lateinit var rid: StringBuffer

    /**
     * Every parse that posts anything sets a fresh state object here, always from the main thread.
     */
    var userPresenceObservable: MutableLiveData<UserPresenceState> = MutableLiveData()

    /**
     * Delegates unchanged to parseUserPresenceResponse.
     */
    @Throws(JSONException::class)
    fun parseUserPresenceResp(responseObj: JSONObject) {
        parseUserPresenceResponse(responseObj)
    }

    @Throws(JSONException::class)
    fun parseUserPresenceResponse(responseObj: JSONObject) {

        // A message with no "a" key is dropped and nothing is posted.
        if (responseObj.has("a")) {

            var msgArray: JSONArray? = null
            // "msg" is optional; only the init and refresh branches use it, and without it they
            // are skipped.
            if (responseObj.has("msg")) {
                msgArray = responseObj.getJSONArray("msg")
            }

            // JSONObject.getString turns a non-string value into text, so a nested object under
            // "a" fails this comparison and the one for "198" and reaches the object branch below.
            if (responseObj.getString("a") == "2000") {
                val userPresenceState = UserPresenceState()
                userPresenceState.state = INIT_LIST
                // Init entries carry no selection, so the sheet is null and the row and column
                // bounds are all -1.
                if (msgArray != null && responseObj.has("subaction") && responseObj.getString("subaction") == "init") {
                    for (i in 0 until msgArray.length()) {
                        val msgObj = msgArray.getJSONObject(i)
                        val userPresenceTemp = UserPresence(
                            msgObj.getString("rsid"),
                            rid.toString(),
                            workbook.sheetList
                        )
                        val color: String
                        if (msgObj.has("color")) {
                            color = msgObj.getString("color")
                        } else {
                            color = "#ae3800"
                        }

                        val user = setUpValues(
                            userPresenceTemp,
                            msgObj.getString("rsid"), null, -1, -1, -1, -1,
                            msgObj.getString("dname"), msgObj
                                .getString("zuid"), color, false, null, null
                        )
                        userPresenceState.createCsbList.add(user)
                        // Stays false when "msg" is empty, so observers get an INIT_LIST state
                        // with an empty list and both flags false.
                        userPresenceState.isAdd = true
                    }
                } else if (msgArray != null && responseObj.has("subaction") && responseObj.getString("subaction") == "refresh") {
                    // Declared outside the loop but reassigned for every entry, so no colour
                    // carries over between entries.
                    var colorCode: String? = null
                    for (i in 0 until msgArray.length()) {
                        val msgObj = msgArray.getJSONObject(i)
                        val userPresenceTemp = UserPresence(
                            msgObj.getString("rsid"),
                            rid.toString(),
                            workbook.sheetList
                        )
                        if (msgObj.has("color")) {
                            colorCode = msgObj.getString("color")
                        } else {
                            colorCode = "#ae3800"
                        }

                        val user = setUpValues(
                            userPresenceTemp,
                            msgObj.getString("rsid"), null, -1, -1, -1, -1,
                            msgObj.getString("dname"),
                            msgObj.getString("zuid"), colorCode, false, null, null
                        )

                        userPresenceState.createCsbList.add(user)
                        // Refresh lists are flagged with isRemove instead of isAdd; that flag is
                        // all that tells them apart from init lists.
                        userPresenceState.isRemove = true
                    }
                } else if (responseObj.has("subaction") && responseObj.getString("subaction") == "delete") {
                    if (responseObj.has("user")) {
                        val userObj = responseObj.getJSONObject("user")
                        parseRemoveUser(userObj)
                    }
                }
                // Posted for every "2000" message, whatever the subaction. For delete,
                // parseRemoveUser has already queued a REMOVE state, so observers get that first
                // and then this empty INIT_LIST state.
                postToMainThreadQueue(userPresenceState)

            } else if (responseObj.has("a") && responseObj.getString("a") == "198") {
                // The response itself carries the "rsid" or "tabid" of the user to remove.
                parseRemoveUser(responseObj)
            } else if (responseObj.has("a") && responseObj.get("a") is JSONObject) {
                if (responseObj.getJSONObject("a") != null) {
                    if (responseObj.getJSONObject("a").has("166")) {
                        // [rsid, sheetName, startRow, startCol, endRow, endCol, name, zuid, color, inEdit, tabid, sheetId]
                        val selectionObj = responseObj.getJSONObject("a").getJSONArray("166")
                        // Indices follow the layout in the comment above; a missing slot or wrong
                        // type throws JSONException before anything is posted.
                        val userPresenceState = UserPresenceState()
                        userPresenceState.state = ADD
                        // The range is kept apart from the user's own bounds; for example [.., ..,
                        // 3, 1, 5, 4, ..] gives rows 3 to 5 and columns 1 to 4.
                        val range = RangeImpl<Any>(
                            selectionObj.getInt(2),
                            selectionObj.getInt(3), selectionObj.getInt(4), selectionObj.getInt(5)
                        )
                        val userPresenceObj = UserPresence(
                            selectionObj.getString(0),
                            rid.toString(),
                            workbook.sheetList
                        )

                        userPresenceState.addUser = setUpValues(
                            userPresenceObj,
                            selectionObj.getString(0),
                            selectionObj.getString(1), selectionObj.getInt(2),
                            selectionObj.getInt(3), selectionObj.getInt(4),
                            selectionObj.getInt(5), selectionObj.getString(6),
                            selectionObj.getString(7), selectionObj.getString(8),
                            selectionObj.getBoolean(9), selectionObj.getString(10),
                            selectionObj.getString(11)
                        )
                        userPresenceState.addUserRange = range
                        postToMainThreadQueue(userPresenceState)

                    }
                }
            }
        }
    }

    /**
     * Changes the UserPresence it is given and returns that same instance; none of its callers
     * passes a null colour.
     */
    private fun setUpValues(
        userPresence: UserPresence,
        rsid: String?, sheetName: String?, startRow: Int, startColumn: Int, endRow: Int, endCol: Int,
        collaboratorName: String?, zuid: String?, color: String?,
        inEditStatus: Boolean, tabid: String?, sheetId: String?
    ): UserPresence {
        userPresence.rsid = rsid
        userPresence.sheetName = sheetName
        userPresence.startRow = startRow
        userPresence.startColumn = startColumn
        userPresence.endRow = endRow
        userPresence.endCol = endCol
        userPresence.collaboratorName = collaboratorName
        userPresence.zuid = zuid
        // Looks for '#' anywhere in the string, not only at the start: "ae3800" becomes "#ae3800"
        // and "#ae3800" is kept as it is.
        if (!color!!.contains("#")) {
            userPresence.colorCode = "#$color"
        } else {
            userPresence.colorCode = color
        }
        userPresence.isInEditStatus = inEditStatus
        userPresence.upSheetId = sheetId

        // Must come after isInEditStatus is set, because the selection type is chosen from it.
        if (userPresence.isInEditStatus)
            userPresence.selectiontypeUserpresence = "UserPresenceEditSelection"
        else
            userPresence.selectiontypeUserpresence = "UserPresenceSelection"

        userPresence.tabid = tabid
        // Limits are copied from the workbook at parse time and are not refreshed later.
        userPresence.maxRows = workbook.maxPermittedRows
        userPresence.maxCols = workbook.maxPermittedCols

        return userPresence
    }

    @Throws(JSONException::class)
    private fun parseRemoveUser(responseObj: JSONObject) {
        // A REMOVE state is posted even when neither key is present, with removeUserId left null.
        val userPresenceState = UserPresenceState()
        userPresenceState.state = REMOVE

        if (responseObj.has("rsid") || responseObj.has("tabid")) {
            // When both keys are present, rsid wins over tabid.
            if (responseObj.has("rsid")) {
                userPresenceState.removeUserId = responseObj.getString("rsid")
            } else if (responseObj.has("tabid")) {
                userPresenceState.removeUserId = responseObj.getString("tabid")
            }
        }
        postToMainThreadQueue(userPresenceState)

    }

    @Throws(JSONException::class)
    fun parseInitList(response: JSONObject) {
        val userPresenceState = UserPresenceState()
        userPresenceState.state = INIT_LIST
        var userRGB: String? = null
        if (response.has("2002")) {
            val initListArray = response.getJSONArray("2002")
            for (i in 0 until initListArray.length()) {

                val initObj = initListArray.getJSONObject(i)
                // Entries missing any of the four keys are skipped without notice.
                if (initObj.has("rsid") && initObj.has("zuid") && initObj.has("color") && initObj.has("dname")) {
                    val userPresence = UserPresence(
                        initObj.getString("rsid"), rid.toString(),
                        workbook.sheetList
                    )
                    val color: String
                    if (initObj.has("color")) {
                        color = initObj.getString("color")
                    } else {
                        color = "#ae3800"
                    }

                    val user = setUpValues(
                        userPresence,
                        initObj.getString("rsid"), null, -1, -1, -1, -1,
                        initObj.getString("dname"), initObj.getString("zuid"),
                        color, false, null, null
                    )
                    userPresenceState.createCsbList.add(user)

                    // Remember the current user's own colour without the leading '#'
                    val userDataContainer: UserDataContainer = UserDataContainer.getInstance()
                    // Matched against the zuid of the UserDataContainer singleton. replace strips
                    // every '#', so "#1a2b3c" is stored as "1a2b3c".
                    if (userDataContainer.getUserZuid() == user.zuid) {
                        userRGB = user.colorCode?.replace("#", "")
                    }
                }
            }
        }
        // Read after "2002", so a matching entry here overrides a colour found in the list; if
        // several entries match, the last one wins.
        if (response.has("657")) {
            val userDataContainer = response.getJSONArray("657")
            for (i in 0 until userDataContainer.length()) {
                val initObj = userDataContainer.getJSONObject(i)
                if (initObj.has("colorCode") && initObj.has("zuid")) {
                    if (UserDataContainer.getInstance().getUserZuid() == initObj.getString("zuid")) {
                        val colorCode = initObj.getString("colorCode")
                        userRGB = colorCode.replace("#", "")
                    }
                }
            }
        }

        // Stays null when the current user is in neither array.
        userPresenceState.userColor = userRGB
        postToMainThreadQueue(userPresenceState)
    }

    private fun postToMainThreadQueue(state: UserPresenceState) {
        // setValue is allowed only on the main thread, so the assignment is queued on the main
        // looper; posts run in the order they were queued.
        Handler(Looper.getMainLooper()).post { userPresenceObservable.value = state }
    }

    /**
     * An inner class, so each state keeps a reference to its parser.
     */
    inner class UserPresenceState {
        /**
         * Holds one of the companion constants INIT_LIST, ADD or REMOVE.
         */
        var state: Int = 0
        /**
         * Filled only for INIT_LIST states.
         */
        var createCsbList: MutableList<UserPresence> = ArrayList()
        var isAdd: Boolean = false
        var isRemove: Boolean = false
        /**
         * Set only on REMOVE states; it holds an rsid or a tabid.
         */
        var removeUserId: String? = null
        /**
         * addUser and addUserRange are set together, only on ADD states.
         */
        var addUser: UserPresence? = null
        var addUserRange: Range<*>? = null
        /**
         * Hex colour with no '#', set only by parseInitList.
         */
        var userColor: String? = null
    }

    companion object {
        const val INIT_LIST = 0
        const val ADD = 1
        const val REMOVE = 2
    }
}
