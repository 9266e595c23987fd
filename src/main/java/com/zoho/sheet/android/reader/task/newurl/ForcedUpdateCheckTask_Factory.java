/*
 * Creates ForcedUpdateCheckTask objects for Dagger. get() builds a task with the no-argument
 * constructor, then sets its forcedUpdateCheckService field via
 * ForcedUpdateCheckTask_MembersInjector. Because that provider's get() runs inside this get(),
 * building a task also builds or fetches a service through that provider.
 */
package com.zoho.sheet.android.reader.task.newurl;

import com.zoho.sheet.android.reader.service.web.newurl.ForcedUpdateCheckService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForcedUpdateCheckTask_Factory implements Factory<ForcedUpdateCheckTask> {
  private final Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider;

  public ForcedUpdateCheckTask_Factory(
      Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider) {
    this.forcedUpdateCheckServiceProvider = forcedUpdateCheckServiceProvider;
  }

  /**
   * A new task is returned on each call; whether tasks share one service depends on how the
   * provider is bound.
   */
  @Override
  public ForcedUpdateCheckTask get() {
    ForcedUpdateCheckTask instance = newInstance();
    ForcedUpdateCheckTask_MembersInjector.injectForcedUpdateCheckService(instance, forcedUpdateCheckServiceProvider.get());
    return instance;
  }

  public static ForcedUpdateCheckTask_Factory create(
      Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider) {
    return new ForcedUpdateCheckTask_Factory(forcedUpdateCheckServiceProvider);
  }

  /**
   * Skips injection, so forcedUpdateCheckService stays unset on the returned task.
   */
  public static ForcedUpdateCheckTask newInstance() {
    return new ForcedUpdateCheckTask();
  }
}
