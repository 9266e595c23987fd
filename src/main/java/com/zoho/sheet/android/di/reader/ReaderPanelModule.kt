package com.zoho.sheet.android.di.reader

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookImpl
import com.zoho.sheet.android.di.ReaderPanelScope
import dagger.Module
import dagger.Provides
import javax.inject.Named

/**
 * One document panel: its resource id (a buffer the workbook fills when the document opens) and
 * its workbook.
 */
@Module
class ReaderPanelModule {

    @ReaderPanelScope
    @Provides
    @Named("rid")
    fun provideRid(): StringBuffer = StringBuffer()

    @ReaderPanelScope
    @Provides
    fun provideWorkbook(@Named("rid") rid: StringBuffer): Workbook = WorkbookImpl(rid)
}
