/*
 * Sets the service field of a GetWMSUsersTask that already exists. injectMembers takes the service
 * from the stored provider. The static injectService takes the service from its caller, and the
 * factory calls it for each task it builds.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.GetWMSUsersWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetWMSUsersTask_MembersInjector implements MembersInjector<GetWMSUsersTask> {
  private final Provider<GetWMSUsersWebService> serviceProvider;

  public GetWMSUsersTask_MembersInjector(Provider<GetWMSUsersWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<GetWMSUsersTask> create(Provider<GetWMSUsersWebService> serviceProvider) {
    return new GetWMSUsersTask_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(GetWMSUsersTask instance) {
    // The provider is asked anew on every call, once per injected task.
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(GetWMSUsersTask instance, GetWMSUsersWebService service) {
    // Plain field write, so the field must be reachable from this package. A later call replaces
    // any service set earlier.
    instance.service = service;
  }
}
