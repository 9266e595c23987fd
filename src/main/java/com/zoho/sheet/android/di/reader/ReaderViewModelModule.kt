/*
 * Supplies the reader's SheetMessageParserListener as a SheetMessageParserListenerImpl; the graph
 * using it must offer a Context and an Int named taskId.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context

import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.di.ReaderViewModelScope
import com.zoho.sheet.android.pex.SheetMessageParserListenerImpl

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class ReaderViewModelModule {

    /** One listener per view model graph, built for the panel's task id. */
    @ReaderViewModelScope
    @Provides
    fun provideSheetMessageParser(context: Context,
                                  @Named("taskId") taskId: Int): SheetMessageParser.SheetMessageParserListener {
        // Declared as the interface type, so injection sites ask for the listener interface rather
        // than the implementation.
        return SheetMessageParserListenerImpl(context, taskId)
    }
}
