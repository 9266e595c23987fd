/*
 * Holds a Dagger component built from the panel's app and panel components and injects the rid
 * buffer into this ViewModel. It must therefore be created after the panel's initComponent.
 */
package com.zoho.sheet.android.reader

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zoho.sheet.android.di.reader.DaggerReaderViewModelComponent
import com.zoho.sheet.android.di.reader.ReaderViewModelComponent
import com.zoho.sheet.android.utils.ZSLogger

import javax.inject.Inject
import javax.inject.Named

class ReaderViewModelContainer(application: Application, panel:ReaderPanel) : AndroidViewModel(application) {

    @Inject
    @Named("rid")
    lateinit var resourceId : StringBuffer

    var viewModelComponent: ReaderViewModelComponent

    init {
        // If the panel's components are still unset, the lateinit reads throw here.
        viewModelComponent = DaggerReaderViewModelComponent.builder().panelComponent(panel.readerPanelComponent).appComponent(panel.readerAppComponent).build()
        viewModelComponent.inject(this)
    }

    /**
     * Only logs; the workbook is closed by the panel's onDestroy, not here.
     */
    override fun onCleared() {
        super.onCleared()
        ZSLogger.LOGD("ReaderViewModelContainer", "onCleared ")
    }

}
