/*
 * Dagger module that supplies, at ViewModelScope, the SheetMessageParser listener, built as
 * SheetMessageParserListenerImpl from the injected Context and the integer bound under the name
 * "taskId".
 */
package com.zoho.sheet.android.di

import android.content.Context

import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.pex.SheetMessageParserListenerImpl

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class OfflineViewModelModule  {

    @ViewModelScope
    @Provides
    fun provideSheetMessageParser(context: Context,
                                  @Named("taskId") taskId: Int) : SheetMessageParser.SheetMessageParserListener {
        return SheetMessageParserListenerImpl(context,taskId)
    }

}
