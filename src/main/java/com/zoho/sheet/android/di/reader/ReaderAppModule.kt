package com.zoho.sheet.android.di.reader

import android.content.Context
import com.zoho.sheet.android.httpclient.OkHttpRequest
import com.zoho.sheet.android.httpclient.Request
import dagger.Module
import dagger.Provides

/** App-wide bindings of the reader: a new HTTP request each time one is asked for. */
@Module
class ReaderAppModule {

    @Provides
    fun provideRequest(context: Context): Request<*> = OkHttpRequest<Any>(context)
}
