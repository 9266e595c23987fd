/*
 * Builds a new SwitchSheetTask on each get call, sets its deferredFetchTask field from a provider
 * of DeferredFetchTask, then calls the task's init method.
 */
package com.zoho.sheet.android.reader.task.sheetlist;

import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchSheetTask_Factory implements Factory<SwitchSheetTask> {
  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  public SwitchSheetTask_Factory(Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
  }

  @Override
  public SwitchSheetTask get() {
    SwitchSheetTask instance = newInstance();
    SwitchSheetTask_MembersInjector.injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    // init runs only after the field above is set, so init can use deferredFetchTask. Moving this
    // call earlier would run init with that field unassigned.
    SwitchSheetTask_MembersInjector.injectInit(instance);
    return instance;
  }

  public static SwitchSheetTask_Factory create(Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    return new SwitchSheetTask_Factory(deferredFetchTaskProvider);
  }

  public static SwitchSheetTask newInstance() {
    return new SwitchSheetTask();
  }
}
