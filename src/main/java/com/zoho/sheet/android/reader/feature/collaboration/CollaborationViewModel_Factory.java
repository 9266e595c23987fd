/*
 * Builds CollaborationViewModel objects for Dagger. get() calls the no-argument constructor, sets
 * the context, workbook and HJoinCollabTask fields from the stored providers, and then calls
 * initTaskObserver(). Each get() draws one value from each provider and returns a new view model.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaborationViewModel_Factory implements Factory<CollaborationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<HJoinCollabTask> HJoinCollabTaskProvider;

  public CollaborationViewModel_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> HJoinCollabTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.HJoinCollabTaskProvider = HJoinCollabTaskProvider;
  }

  @Override
  public CollaborationViewModel get() {
    // The constructor takes no arguments, so every dependency arrives only after it returns.
    CollaborationViewModel instance = newInstance();
    CollaborationViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    CollaborationViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CollaborationViewModel_MembersInjector.injectHJoinCollabTask(instance, HJoinCollabTaskProvider.get());
    // initTaskObserver() is the last step, after all three fields are set, so it can use any of
    // them, the task included.
    CollaborationViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  public static CollaborationViewModel_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> HJoinCollabTaskProvider) {
    return new CollaborationViewModel_Factory(contextProvider, workbookProvider, HJoinCollabTaskProvider);
  }

  public static CollaborationViewModel newInstance() {
    return new CollaborationViewModel();
  }
}
