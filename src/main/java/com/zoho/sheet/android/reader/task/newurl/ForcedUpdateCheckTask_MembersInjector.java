/*
 * Injects one dependency, a ForcedUpdateCheckService, into an existing ForcedUpdateCheckTask under
 * Dagger's MembersInjector contract. injectMembers fetches the service from the stored provider
 * and hands it to the static setter. ForcedUpdateCheckTask_Factory calls that setter directly
 * after constructing a task.
 */
package com.zoho.sheet.android.reader.task.newurl;

import com.zoho.sheet.android.reader.service.web.newurl.ForcedUpdateCheckService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForcedUpdateCheckTask_MembersInjector implements MembersInjector<ForcedUpdateCheckTask> {
  private final Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider;

  public ForcedUpdateCheckTask_MembersInjector(
      Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider) {
    this.forcedUpdateCheckServiceProvider = forcedUpdateCheckServiceProvider;
  }

  public static MembersInjector<ForcedUpdateCheckTask> create(
      Provider<ForcedUpdateCheckService> forcedUpdateCheckServiceProvider) {
    return new ForcedUpdateCheckTask_MembersInjector(forcedUpdateCheckServiceProvider);
  }

  /**
   * Calls the provider once per injection, so each injected task gets whatever that provider
   * returns at that moment.
   */
  @Override
  public void injectMembers(ForcedUpdateCheckTask instance) {
    injectForcedUpdateCheckService(instance, forcedUpdateCheckServiceProvider.get());
  }

  /**
   * Assigns the field directly, so ForcedUpdateCheckTask must keep forcedUpdateCheckService
   * visible within this package.
   */
  public static void injectForcedUpdateCheckService(ForcedUpdateCheckTask instance,
      ForcedUpdateCheckService forcedUpdateCheckService) {
    instance.forcedUpdateCheckService = forcedUpdateCheckService;
  }
}
