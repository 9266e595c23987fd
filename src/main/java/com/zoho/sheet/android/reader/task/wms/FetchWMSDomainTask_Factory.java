/*
 * get() constructs a new FetchWMSDomainTask and takes one service from the provider. It hands both
 * to FetchWMSDomainTask_MembersInjector.injectFetchWMSDomainService, which stores the service in
 * the task's fetchWMSDomainService field.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the messaging domain task with its service.
 */
public final class FetchWMSDomainTask_Factory implements Factory<FetchWMSDomainTask> {
  private final Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

  public FetchWMSDomainTask_Factory(Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    this.fetchWMSDomainServiceProvider = fetchWMSDomainServiceProvider;
  }

  @Override
  public FetchWMSDomainTask get() {
    FetchWMSDomainTask instance = newInstance();
    // Injection follows construction, so the task's constructor cannot reach this service.
    FetchWMSDomainTask_MembersInjector.injectFetchWMSDomainService(instance, fetchWMSDomainServiceProvider.get());
    return instance;
  }

  public static FetchWMSDomainTask_Factory create(Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    // create() only keeps the provider; nothing is drawn from it until get() runs.
    return new FetchWMSDomainTask_Factory(fetchWMSDomainServiceProvider);
  }

  public static FetchWMSDomainTask newInstance() {
    return new FetchWMSDomainTask();
  }
}
