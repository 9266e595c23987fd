/*
 * Runs as a WorkManager coroutine worker that syncs engagements, crashes, non-fatal exceptions and
 * device tracking state through managers from AppticsCoreGraph. It then asks WorkManager to retry
 * while engagement or exception data remains.
 */
package com.zoho.apptics.core

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.zoho.apptics.core.di.AppticsCoreGraph

class StatsSyncWorker(
    private val context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

        override suspend fun doWork(): Result {
            with(AppticsCoreGraph) {
                // sync engagements
                appticsEngagementManager.syncEngagements()

                // sync exceptions
                appticsExceptionManager.syncCrash()
                appticsExceptionManager.syncNonFatal()

                // Sync device tracking status
                appticsDeviceTrackingState.syncDeviceTrackingState()

                // retry while any data is still left to sync
                return when {
                    // Either check reporting leftover data means retry, but tracking state is
                    // never checked, so it alone never causes a retry.
                    appticsEngagementManager.isEngagementDataAvailable() -> Result.retry()
                    appticsExceptionManager.isExceptionDataAvailable() -> Result.retry()
                    else -> Result.success()
                }
            }
        }
    }
