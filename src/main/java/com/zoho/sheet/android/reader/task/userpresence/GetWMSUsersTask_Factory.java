/*
 * Supplies GetWMSUsersTask objects for Dagger. get() builds a new task with the no-argument
 * constructor, then sets its service field through GetWMSUsersTask_MembersInjector. The task's
 * constructor therefore runs before any service is present.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetWMSUsersTask_Factory implements Factory<GetWMSUsersTask> {
  private final Provider<GetWMSUsersWebService> serviceProvider;

  public GetWMSUsersTask_Factory(Provider<GetWMSUsersWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GetWMSUsersTask get() {
    GetWMSUsersTask instance = newInstance();
    // The provider is asked once on each get() call, and that value becomes this task's service.
    GetWMSUsersTask_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static GetWMSUsersTask_Factory create(Provider<GetWMSUsersWebService> serviceProvider) {
    return new GetWMSUsersTask_Factory(serviceProvider);
  }

  public static GetWMSUsersTask newInstance() {
    return new GetWMSUsersTask();
  }
}
