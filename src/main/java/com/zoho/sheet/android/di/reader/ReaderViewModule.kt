package com.zoho.sheet.android.di.reader

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.zoho.sheet.android.di.ActivityScope
import com.zoho.sheet.android.reader.feature.ole.OlePresenter

import dagger.Module
import dagger.Provides

@Module
class ReaderViewModule {
    @ActivityScope
    @Provides
    fun provideLifeCycleOwner(activity: AppCompatActivity): LifecycleOwner {
        return activity as LifecycleOwner
    }

    @ActivityScope
    fun provideOlePresenter(olePresenter: OlePresenter): OlePresenter {
        return olePresenter
    }
}
