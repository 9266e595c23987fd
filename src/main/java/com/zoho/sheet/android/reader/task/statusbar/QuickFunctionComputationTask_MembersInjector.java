/*
 * Sets the web and offline quick function computation service fields of a
 * QuickFunctionComputationTask that was built elsewhere. Two providers are stored at construction,
 * and every injectMembers call asks each for a value and assigns them web first, then offline. The
 * two static inject methods are plain field writes shared with
 * QuickFunctionComputationTask_Factory, so a renamed or retyped field in the task must be matched
 * in both methods.
 */
package com.zoho.sheet.android.reader.task.statusbar;

import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickFunctionComputationTask_MembersInjector implements MembersInjector<QuickFunctionComputationTask> {
  private final Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider;

  private final Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider;

  public QuickFunctionComputationTask_MembersInjector(Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider, Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    this.quickfunctionComputationWebServiceProvider = quickfunctionComputationWebServiceProvider;
    this.quickfunctionComputationOfflineServiceProvider = quickfunctionComputationOfflineServiceProvider;
  }

  public static MembersInjector<QuickFunctionComputationTask> create(Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider, Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    return new QuickFunctionComputationTask_MembersInjector(quickfunctionComputationWebServiceProvider, quickfunctionComputationOfflineServiceProvider);
  }

  @Override
  public void injectMembers(QuickFunctionComputationTask instance) {
    injectQuickfunctionComputationWebService(instance, quickfunctionComputationWebServiceProvider.get());
    // Reached only if the web provider above returned normally; a throw there leaves the offline
    // field with its earlier value.
    injectQuickfunctionComputationOfflineService(instance, quickfunctionComputationOfflineServiceProvider.get());
  }

  public static void injectQuickfunctionComputationWebService(QuickFunctionComputationTask instance, QuickFunctionComputationWebService quickfunctionComputationWebService) {
    instance.quickfunctionComputationWebService = quickfunctionComputationWebService;
  }

  public static void injectQuickfunctionComputationOfflineService(QuickFunctionComputationTask instance, QuickFunctionComputationOfflineService quickfunctionComputationOfflineService) {
    // The reference is stored as given: a null instance throws NullPointerException, and a null
    // service is kept as null.
    instance.quickfunctionComputationOfflineService = quickfunctionComputationOfflineService;
  }
}
