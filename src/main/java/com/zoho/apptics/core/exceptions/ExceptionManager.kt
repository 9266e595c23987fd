/*
 * Stores crash and non-fatal exception reports in the local database and uploads them to the
 * server in batches. processCrash records one crash through addCrash and sends it at once, while
 * addNonFatal inserts in a background coroutine under a mutex and then trims the rows of the
 * current session. syncCrash and syncNonFatal first purge stale or repeatedly failing rows, then
 * walk each device/user group, building batches capped by serialized length and sending them
 * through sendExceptions. sendExceptions deletes the rows on success or bumps their failure
 * counters otherwise. A throttling response ends the walk over the remaining groups.
 */
package com.zoho.apptics.core.exceptions

import android.content.Context
import android.content.SharedPreferences
import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.core.AppticsDB
import com.zoho.apptics.core.getCurrentTime
import com.zoho.apptics.core.device.AppticsDeviceManager
import com.zoho.apptics.core.device.AppticsDeviceTrackingState
import com.zoho.apptics.core.network.AppticsNetwork
import com.zoho.apptics.core.network.AppticsResponse
import com.zoho.apptics.core.user.AppticsUserManager
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class ExceptionManager(
    val context: Context,
    private val appticsDB: AppticsDB,
    private val appticsNetwork: AppticsNetwork,
    private val appticsDeviceManager: AppticsDeviceManager,
    private val appticsUserManager: AppticsUserManager,
    private val appticsDeviceTrackingState: AppticsDeviceTrackingState,
    private val preferences: SharedPreferences
) {

    /**
     * Fixed when the manager is constructed, so every non-fatal this instance inserts shares it;
     * rotateNonFatals uses it to find only this session's rows.
     */
    private val nonFatalSessionId: Long = getCurrentTime()
    /**
     * Serializes the insert and the rotation, so concurrent addNonFatal calls cannot interleave a
     * count with another call's insert or delete.
     */
    private val nonFatalMutex = Mutex()

    /**
     * Cap of 500,000 characters on the serialized JSON array sent in one request.
     */
    private val maxCrashBodyLength = 500 * 1000

    /**
     * Passed to the DAO purges at the start of each sync, so rows whose uploads keep failing are
     * removed instead of being retried indefinitely.
     */
    private val syncFailedThreshold = 3

    /**
     * Used by rotateNonFatals: after each insert, at most this many rows of the current session
     * are kept.
     */
    private val maxNonFatalPerSession = 5

    var isLastCrashTracked: Boolean
        set(value) {
            // apply writes asynchronously; addCrash uses commit instead when it clears this flag.
            preferences.edit().putBoolean("isLastCrashTracked", value).apply()
        }
        get() = preferences.getBoolean("isLastCrashTracked", false)

    var lastCrashInfo: String?
        set(value) {
            preferences.edit().putString("lastCrashInfo", value.toString()).apply()
        }
        get() = preferences.getString("lastCrashInfo", null)

    suspend fun isExceptionDataAvailable(): Boolean {
        // True if at least one crash row exists or at least one non-fatal group exists.
        return appticsDB.crashDao.count() > 0 || appticsDB.nonFatalDao.getNonFatalGroups().isNotEmpty()
    }

    /**
     * Handles JSON containing crash stat and sends to server
     * */
    suspend fun processCrash(statJson: JSONObject, forceAnonymous: Boolean = false) {
        withContext(Dispatchers.IO) {
            // A null here means the crash was not stored, so nothing is sent. A stored crash that
            // fails to send stays in the database with its counter raised, so syncCrash retries it
            // later.
            val crashStats: CrashStats = addCrash(statJson, forceAnonymous) ?: return@withContext
            val jsonArray = JSONArray()
            jsonArray.put(JSONObject(crashStats.crashJson))
            sendExceptions(
                ExceptionType.CRASH,
                crashStats.deviceRowId,
                crashStats.userRowId,
                jsonArray,
                arrayListOf(crashStats.rowId)
            )
        }
    }

    internal suspend fun syncNonFatal() {
        withContext(Dispatchers.IO) {

            //Clearing nonFatal when threshold is met
            val nonFatalGroups = appticsDB.nonFatalDao.getNonFatalGroups()
            // The cutoff is seven days before now. The groups were read before this purge, so a
            // group whose rows were just deleted yields no rows below and sends nothing.
            if (nonFatalGroups.isNotEmpty()) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -7)
                appticsDB.nonFatalDao.deleteNonFatalsWithSyncFailedThresold(syncFailedThreshold)
                appticsDB.nonFatalDao.deleteOlderNonFatals(calendar.timeInMillis)
            }

            for (nonFatalGroup in nonFatalGroups) {
                val jsonArray = JSONArray()
                val processedRows = arrayListOf<Int>()
                var nonFatal = appticsDB.nonFatalDao.getNonFatal(
                    nonFatalGroup.deviceRowId,
                    nonFatalGroup.userRowId,
                    0
                )
                var currentBodyLength = 0
                // A row is added only if the total stays within the cap. For example, at 499,000
                // characters a 2,000 character row would reach 501,000, so the loop stops and that
                // row waits for the next sync. A single row longer than the cap is never added, so
                // its group sends nothing.
                while (nonFatal != null && currentBodyLength < maxCrashBodyLength && currentBodyLength + nonFatal.nonFatalJson.length <= maxCrashBodyLength) {
                    jsonArray.put(JSONObject(nonFatal.nonFatalJson))
                    processedRows.add(nonFatal.rowId)
                    // Measured on the whole serialized array, so brackets and commas count as
                    // well, and the total slightly exceeds the sum of the row lengths.
                    currentBodyLength = jsonArray.toString().length
                    // The previous row id serves as the cursor for the next lookup within the same
                    // device/user pair, starting from 0.
                    nonFatal = appticsDB.nonFatalDao.getNonFatal(
                        nonFatalGroup.deviceRowId,
                        nonFatalGroup.userRowId,
                        nonFatal.rowId
                    )
                }

                // An empty batch makes no request and leaves the failure counters untouched.
                if (jsonArray.length() > 0) {
                    val response = sendExceptions(
                        ExceptionType.NONFATAL,
                        nonFatalGroup.deviceRowId,
                        nonFatalGroup.userRowId,
                        jsonArray,
                        processedRows
                    )
                    // Only throttling stops the remaining groups; other failures move on to the
                    // next group.
                    if (response.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) break
                }
            }
        }
    }

    internal suspend fun syncCrash() {
        withContext(Dispatchers.IO) {

            //Clearing crashes when threshold is met
            val crashGroups = appticsDB.crashDao.getCrashGroups()
            // Same purge as for non-fatals: rows past the failure threshold and rows older than
            // seven days.
            if (crashGroups.isNotEmpty()) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.add(Calendar.DATE, -7)
                appticsDB.crashDao.deleteCrashesWithSyncFailedThresold(syncFailedThreshold)
                appticsDB.crashDao.deleteOlderCrash(calendar.timeInMillis)
            }

            for (crashGroup in crashGroups) {
                val jsonArray = JSONArray()
                val processedRows = arrayListOf<Int>()
                //Body length limit keeps jsonArray from growing without bound
                var crash =
                    appticsDB.crashDao.getCrash(crashGroup.deviceRowId, crashGroup.userRowId, 0)
                var currentBodyLength = 0
                // Same length rule as the non-fatal batching: a row joins only if the running
                // total stays within maxCrashBodyLength.
                while (crash != null && currentBodyLength < maxCrashBodyLength && currentBodyLength + crash.crashJson.length <= maxCrashBodyLength) {
                    jsonArray.put(JSONObject(crash.crashJson))
                    processedRows.add(crash.rowId)
                    currentBodyLength = jsonArray.toString().length
                    crash = appticsDB.crashDao.getCrash(
                        crashGroup.deviceRowId,
                        crashGroup.userRowId,
                        crash.rowId
                    )
                }

                if (jsonArray.length() > 0) {
                    val response = sendExceptions(
                        ExceptionType.CRASH,
                        crashGroup.deviceRowId,
                        crashGroup.userRowId,
                        jsonArray,
                        processedRows
                    )
                    // Throttling ends the crash sync, and the remaining groups wait for a later
                    // call.
                    if (response.statusCode == AppticsResponse.StatusCodes.URL_THROTTLING_ERROR) break
                }
            }
        }
    }

    private suspend fun sendExceptions(
        exceptionType: ExceptionType,
        deviceRowId: Int,
        userRowId: Int,
        crashStatsArray: JSONArray,
        processedRows: ArrayList<Int>
    ): AppticsResponse {
        // The request body is built from the type and the batch. The response is applied to the
        // crash or the non-fatal table by type, then returned so the sync loops can check for
        // throttling.
        return withContext(Dispatchers.IO) {
            val response = appticsNetwork.makeNetworkRequestWithAuth(
                deviceRowId,
                userRowId,
                appticsResponseRequest(exceptionType, crashStatsArray, this@ExceptionManager)
            )
            if (exceptionType == ExceptionType.CRASH) {
                updateCrashWithResponse(response, processedRows)
            } else {
                updateNonFatalWithResponse(response, processedRows)
            }
            return@withContext response
        }
    }

    /**
     * Handles server response
     *
     * on success row stored in db will be deleted
     * on failure syncFailedCounter of row will be incremented
     * */
    private suspend fun updateCrashWithResponse(
        response: AppticsResponse,
        processedRows: ArrayList<Int>
    ) {
        if (response.isSuccess) { // if crash is synced successfully
            appticsDB.crashDao.deleteCrashes(processedRows)
        } else {
            appticsDB.crashDao.updateSyncFailedCounter(processedRows)
        }
    }

    private suspend fun updateNonFatalWithResponse(
        response: AppticsResponse,
        processedRows: ArrayList<Int>
    ) {
        if (response.isSuccess) { // if non-fatal is synced successfully
            appticsDB.nonFatalDao.deleteNonFatals(processedRows)
        } else {
            appticsDB.nonFatalDao.updateSyncFailedCounter(processedRows)
        }
    }

    /**
     * Handles crash data
     *
     * crash data will be stored in db
     * */
    private suspend fun addCrash(statJson: JSONObject, forceAnonymous: Boolean = false): CrashStats? {
        return withContext(Dispatchers.IO) {
            // Saved before any tracking check, so even a crash that is not stored is kept as the
            // last crash info.
            lastCrashInfo = statJson.toString()
            if ((!appticsDeviceTrackingState.isCrashTrackingEnabled && !forceAnonymous) || AppticsCore.isCurrentVersionArchived()) {
                // commit writes synchronously, so the false flag is on disk before this returns.
                preferences.edit().putBoolean("isLastCrashTracked", false).commit()
                return@withContext null
            }
            isLastCrashTracked = true

            var deviceRowId: Int = appticsDeviceManager.currentDeviceRowId
            // -1 means no cached device row. If the device info cannot be fetched either, the
            // crash is not stored.
            if (deviceRowId == -1) {
                val deviceInfo = appticsDeviceManager.getCurrentDeviceInfo() ?: return@withContext null
                deviceRowId = deviceInfo.rowId
            }

            var userRowId: Int = appticsUserManager.currentUserRowId
            if (userRowId == -1) {
                // With no current user the crash is stored with userRowId -1.
                userRowId = appticsUserManager.getCurrentUser()?.rowId ?: -1
            }
            // Tracking states 4 and 6, or a forced anonymous report, store the crash with no user
            // attached.
            if (appticsDeviceTrackingState.currentTrackingState == 4 ||
                appticsDeviceTrackingState.currentTrackingState == 6 ||
                forceAnonymous
            ) {
                userRowId = -1
            }

            val crashStats = CrashStats(deviceRowId, userRowId)
            crashStats.crashJson = statJson.toString()

            crashStats.sessionStartTime = AppticsCore.sessionStartTime

            // The DAO returns the new row id as a Long. It is kept so processCrash sends and then
            // deletes or flags exactly this row.
            crashStats.rowId = appticsDB.crashDao.insert(crashStats).toInt()
            return@withContext crashStats
        }
    }

    fun addNonFatal(statJson: JSONObject) {
        // The check runs on the calling thread. The method returns at once, and the insert happens
        // later in the launched coroutine.
        if (appticsDeviceTrackingState.isCrashTrackingEnabled && !AppticsCore.isCurrentVersionArchived()) {
            CoroutineScope(Dispatchers.IO).launch {
                nonFatalMutex.withLock {
                    var deviceRowId: Int = appticsDeviceManager.currentDeviceRowId
                    // Leaving the coroutine here also releases the mutex, because withLock unlocks
                    // on any exit.
                    if (deviceRowId == -1) {
                        val deviceInfo =
                            appticsDeviceManager.getCurrentDeviceInfo() ?: return@launch
                        deviceRowId = deviceInfo.rowId
                    }

                    var userRowId: Int = appticsUserManager.currentUserRowId
                    // Unlike addCrash, there is no fallback lookup when currentUserRowId is -1,
                    // and the row is stored with that value.
                    if (appticsDeviceTrackingState.currentTrackingState == 4 ||
                        appticsDeviceTrackingState.currentTrackingState == 6
                    ) {
                        userRowId = -1
                    }

                    val nonFatalStats = NonFatalStats(deviceRowId, userRowId, nonFatalSessionId)
                    nonFatalStats.nonFatalJson = statJson.toString()

                    nonFatalStats.sessionStartTime = AppticsCore.sessionStartTime

                    appticsDB.nonFatalDao.insert(nonFatalStats)
                    // Runs inside the lock, so the count it sees includes this insert and no other
                    // insert can come between them.
                    rotateNonFatals()
                }
            }
        }

    }

    private suspend fun rotateNonFatals() {
        withContext(Dispatchers.IO) {
            val rowIds =
                appticsDB.nonFatalDao.getNonFatalRowIdsForSessionId(nonFatalSessionId)
            if (rowIds.size >= maxNonFatalPerSession) {
                // Keeps the last five ids in the order the DAO returns them. With 7 rows, ids at
                // positions 0 and 1 are deleted. With exactly 5 rows the sublist is empty.
                val oldRowIds = rowIds.subList(0, rowIds.size - maxNonFatalPerSession)
                appticsDB.nonFatalDao.deleteOlderNonFatal(oldRowIds)
            }
        }
    }

    /**
     * sendExceptions passes the constant to appticsResponseRequest and uses it to choose which
     * table to update.
     */
    enum class ExceptionType(val value: String) {
        CRASH("fatal"), NONFATAL("nonfatal");
    }
}
