/*
 * Dispatches an HJoinCollabTask for the current workbook. The task gets the offline state,
 * context, resource id and active sheet id through an anonymous JoinCollabTaskData.
 */
package com.zoho.sheet.android.reader.feature.collaboration

import android.content.Context

import com.zoho.sheet.android.base.ZSBaseViewModel
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.reader.task.base.TaskObserver
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask

import javax.inject.Inject

@ViewModelScope
class CollaborationViewModel @Inject constructor() : ZSBaseViewModel() {

    @Inject
    lateinit var workbook: Workbook

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var HJoinCollabTask: HJoinCollabTask

    lateinit var HJoinCollabTaskObserver: TaskObserver<HJoinCollabTask>

    @Inject
    fun initTaskObserver() {
        HJoinCollabTaskObserver = TaskObserver(HJoinCollabTask)
    }

    fun joinCollab() {
        // The data object reads the workbook on each call, so the task sees the values current
        // when it asks for them, not those from when joinCollab ran.
        HJoinCollabTaskObserver.value!!.prepare(object : HJoinCollabTask.JoinCollabTaskData() {
            override fun processOffline(): Boolean {
                return workbook.isOffline
            }

            override fun context(): Context {
                return context
            }

            override fun rid(): String {
                return workbook.resourceId
            }

            override fun activeSheetId(): String {
                return workbook.activeSheetId
            }

        }).dispatch()
    }


}
