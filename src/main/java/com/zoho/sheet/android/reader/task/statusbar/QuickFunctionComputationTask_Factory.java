/*
 * Builds a new QuickFunctionComputationTask on each get call and gives it both a web service and
 * an offline service for quick function computation, each from its own provider. The task is
 * constructed with no arguments, then the web service field is set, followed by the offline one,
 * both through QuickFunctionComputationTask_MembersInjector. Both fields are assigned every time;
 * which service the task uses is not decided here.
 */
package com.zoho.sheet.android.reader.task.statusbar;

import com.zoho.sheet.android.reader.service.offline.statusbar.QuickFunctionComputationOfflineService;
import com.zoho.sheet.android.reader.service.web.statusbar.QuickFunctionComputationWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickFunctionComputationTask_Factory implements Factory<QuickFunctionComputationTask> {
  private final Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider;

  private final Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider;

  public QuickFunctionComputationTask_Factory(Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider, Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    this.quickfunctionComputationWebServiceProvider = quickfunctionComputationWebServiceProvider;
    this.quickfunctionComputationOfflineServiceProvider = quickfunctionComputationOfflineServiceProvider;
  }

  @Override
  public QuickFunctionComputationTask get() {
    // The constructor runs before either field is written, so it sees both services unset. If the
    // web provider's get throws, the offline field is never set and no task is returned.
    QuickFunctionComputationTask instance = newInstance();
    QuickFunctionComputationTask_MembersInjector.injectQuickfunctionComputationWebService(instance, quickfunctionComputationWebServiceProvider.get());
    QuickFunctionComputationTask_MembersInjector.injectQuickfunctionComputationOfflineService(instance, quickfunctionComputationOfflineServiceProvider.get());
    return instance;
  }

  public static QuickFunctionComputationTask_Factory create(Provider<QuickFunctionComputationWebService> quickfunctionComputationWebServiceProvider, Provider<QuickFunctionComputationOfflineService> quickfunctionComputationOfflineServiceProvider) {
    return new QuickFunctionComputationTask_Factory(quickfunctionComputationWebServiceProvider, quickfunctionComputationOfflineServiceProvider);
  }

  public static QuickFunctionComputationTask newInstance() {
    return new QuickFunctionComputationTask();
  }
}
