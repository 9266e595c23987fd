package com.zoho.sheet.android.di

import javax.inject.Scope

/** One instance per activity (the reader's or the offline reader's screen). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope

/** One instance per offline reader view graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OfflineViewScope

/** One instance per document panel (a task of the offline reader). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PanelScope

/** One instance per document panel of the reader. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReaderPanelScope

/** One instance per reader view model graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReaderViewModelScope

/** One instance per reader view graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ReaderViewScope

/** One instance per view model graph. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelScope
