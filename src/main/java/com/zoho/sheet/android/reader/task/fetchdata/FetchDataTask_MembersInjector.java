/*
 * Sets the three service fields of an existing FetchDataTask: fetchDataWebService,
 * preFetchWebService and timerService. The three providers are stored at construction, and each
 * injectMembers call asks every one for a value and assigns them in declaration order. The static
 * inject methods do plain field writes and are the same ones FetchDataTask_Factory calls after
 * constructing a task, so both paths stay in step.
 */
package com.zoho.sheet.android.reader.task.fetchdata;

import com.zoho.sheet.android.reader.service.web.fetchdata.FetchDataWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.PreFetchViewportWebService;
import com.zoho.sheet.android.reader.service.web.fetchdata.TimerService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchDataTask_MembersInjector implements MembersInjector<FetchDataTask> {
  private final Provider<FetchDataWebService> fetchDataWebServiceProvider;

  private final Provider<PreFetchViewportWebService> preFetchWebServiceProvider;

  private final Provider<TimerService> timerServiceProvider;

  public FetchDataTask_MembersInjector(Provider<FetchDataWebService> fetchDataWebServiceProvider, Provider<PreFetchViewportWebService> preFetchWebServiceProvider, Provider<TimerService> timerServiceProvider) {
    this.fetchDataWebServiceProvider = fetchDataWebServiceProvider;
    this.preFetchWebServiceProvider = preFetchWebServiceProvider;
    this.timerServiceProvider = timerServiceProvider;
  }

  public static MembersInjector<FetchDataTask> create(Provider<FetchDataWebService> fetchDataWebServiceProvider, Provider<PreFetchViewportWebService> preFetchWebServiceProvider, Provider<TimerService> timerServiceProvider) {
    return new FetchDataTask_MembersInjector(fetchDataWebServiceProvider, preFetchWebServiceProvider, timerServiceProvider);
  }

  @Override
  public void injectMembers(FetchDataTask instance) {
    // Values are fetched from the providers at injection time, one by one. If any get throws, the
    // fields assigned before it keep their new values and the rest keep their old ones.
    injectFetchDataWebService(instance, fetchDataWebServiceProvider.get());
    injectPreFetchWebService(instance, preFetchWebServiceProvider.get());
    injectTimerService(instance, timerServiceProvider.get());
  }

  public static void injectFetchDataWebService(FetchDataTask instance, FetchDataWebService fetchDataWebService) {
    instance.fetchDataWebService = fetchDataWebService;
  }

  public static void injectPreFetchWebService(FetchDataTask instance, PreFetchViewportWebService preFetchWebService) {
    instance.preFetchWebService = preFetchWebService;
  }

  public static void injectTimerService(FetchDataTask instance, TimerService timerService) {
    // The reference is stored as given; a null timerService is kept as null.
    instance.timerService = timerService;
  }
}
