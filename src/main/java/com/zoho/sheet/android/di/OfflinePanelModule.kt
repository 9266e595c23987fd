package com.zoho.sheet.android.di

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.model.OfflineWorkbookImpl
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * One document panel of the offline reader: its resource id (a buffer the workbook fills when the
 * document opens) and its workbook, backed by the local spreadsheet engine once the file is read.
 */
@Module
class OfflinePanelModule {

    @PanelScope
    @Provides
    @Named("rid")
    fun provideRid(): StringBuffer = StringBuffer()

    @PanelScope
    @Provides
    fun provideWorkbook(@Named("rid") rid: StringBuffer): Workbook = OfflineWorkbookImpl(rid)
}
