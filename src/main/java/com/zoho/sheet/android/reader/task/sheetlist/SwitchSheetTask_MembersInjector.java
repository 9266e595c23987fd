/*
 * Injects a DeferredFetchTask into an existing SwitchSheetTask and then calls its init method, in
 * that order.
 */
package com.zoho.sheet.android.reader.task.sheetlist;

import com.zoho.sheet.android.reader.task.docload.DeferredFetchTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchSheetTask_MembersInjector implements MembersInjector<SwitchSheetTask> {
  private final Provider<DeferredFetchTask> deferredFetchTaskProvider;

  public SwitchSheetTask_MembersInjector(Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    this.deferredFetchTaskProvider = deferredFetchTaskProvider;
  }

  public static MembersInjector<SwitchSheetTask> create(Provider<DeferredFetchTask> deferredFetchTaskProvider) {
    return new SwitchSheetTask_MembersInjector(deferredFetchTaskProvider);
  }

  @Override
  public void injectMembers(SwitchSheetTask instance) {
    injectDeferredFetchTask(instance, deferredFetchTaskProvider.get());
    // Method injection follows field injection, so init sees deferredFetchTask already set.
    // Injecting the same task twice runs init twice.
    injectInit(instance);
  }

  public static void injectDeferredFetchTask(SwitchSheetTask instance, DeferredFetchTask deferredFetchTask) {
    instance.deferredFetchTask = deferredFetchTask;
  }

  public static void injectInit(SwitchSheetTask instance) {
    // Called for its effect on the task; it takes no provided value.
    instance.init();
  }
}
