/*
 * Fills the context, workbook and HJoinCollabTask fields of an existing CollaborationViewModel for
 * Dagger, then calls its initTaskObserver(). injectMembers reads one value from each provider per
 * call. CollaborationViewModel_Factory calls the same static setters in the same order right after
 * construction, so both paths end in the same state.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaborationViewModel_MembersInjector implements MembersInjector<CollaborationViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<HJoinCollabTask> HJoinCollabTaskProvider;

  public CollaborationViewModel_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> HJoinCollabTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.HJoinCollabTaskProvider = HJoinCollabTaskProvider;
  }

  public static MembersInjector<CollaborationViewModel> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<HJoinCollabTask> HJoinCollabTaskProvider) {
    return new CollaborationViewModel_MembersInjector(contextProvider, workbookProvider, HJoinCollabTaskProvider);
  }

  @Override
  public void injectMembers(CollaborationViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectHJoinCollabTask(instance, HJoinCollabTaskProvider.get());
    // Method injection comes after the three field injections. Calling injectMembers again on the
    // same view model replaces the fields and calls initTaskObserver() a second time.
    injectInitTaskObserver(instance);
  }

  public static void injectContext(CollaborationViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(CollaborationViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectHJoinCollabTask(CollaborationViewModel instance, HJoinCollabTask HJoinCollabTask) {
    instance.HJoinCollabTask = HJoinCollabTask;
  }

  /**
   * Takes no provider; it only calls initTaskObserver() on the given instance.
   */
  public static void injectInitTaskObserver(CollaborationViewModel instance) {
    instance.initTaskObserver();
  }
}
