/*
 * Builds a new FetchDataTask on each get call and wires three services into it: a
 * FetchDataWebService, a PreFetchViewportWebService stored as preFetchWebService, and a
 * TimerService. The task is first constructed with no arguments. The fields are then set one by
 * one through FetchDataTask_MembersInjector, in the same order injectMembers uses.
 */
package com.zoho.sheet.android.reader.task.fetchdata;

import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchDataTask_Factory implements Factory<FetchDataTask> {
  private final Provider<FetchDataWebService> fetchDataWebServiceProvider;

  private final Provider<PreFetchViewportWebService> preFetchWebServiceProvider;

  private final Provider<TimerService> timerServiceProvider;

  public FetchDataTask_Factory(Provider<FetchDataWebService> fetchDataWebServiceProvider, Provider<PreFetchViewportWebService> preFetchWebServiceProvider, Provider<TimerService> timerServiceProvider) {
    this.fetchDataWebServiceProvider = fetchDataWebServiceProvider;
    this.preFetchWebServiceProvider = preFetchWebServiceProvider;
    this.timerServiceProvider = timerServiceProvider;
  }

  @Override
  public FetchDataTask get() {
    // The task's service fields stay unset until the three inject calls below finish. A provider
    // that throws leaves the later fields unset, and get passes the exception on without returning
    // the task.
    FetchDataTask instance = newInstance();
    FetchDataTask_MembersInjector.injectFetchDataWebService(instance, fetchDataWebServiceProvider.get());
    FetchDataTask_MembersInjector.injectPreFetchWebService(instance, preFetchWebServiceProvider.get());
    FetchDataTask_MembersInjector.injectTimerService(instance, timerServiceProvider.get());
    return instance;
  }

  public static FetchDataTask_Factory create(Provider<FetchDataWebService> fetchDataWebServiceProvider, Provider<PreFetchViewportWebService> preFetchWebServiceProvider, Provider<TimerService> timerServiceProvider) {
    return new FetchDataTask_Factory(fetchDataWebServiceProvider, preFetchWebServiceProvider, timerServiceProvider);
  }

  public static FetchDataTask newInstance() {
    return new FetchDataTask();
  }
}
