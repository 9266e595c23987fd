/*
 * Sets the service field of a SendPresenceTask that already exists. injectMembers takes the
 * service from the stored provider. The static injectService takes the service from its caller,
 * and the factory calls it for each task it builds.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendPresenceTask_MembersInjector implements MembersInjector<SendPresenceTask> {
  private final Provider<SendPresenceWebService> serviceProvider;

  public SendPresenceTask_MembersInjector(Provider<SendPresenceWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<SendPresenceTask> create(Provider<SendPresenceWebService> serviceProvider) {
    return new SendPresenceTask_MembersInjector(serviceProvider);
  }

  @Override
  public void injectMembers(SendPresenceTask instance) {
    // The provider is asked anew on every call, once per injected task.
    injectService(instance, serviceProvider.get());
  }

  public static void injectService(SendPresenceTask instance, SendPresenceWebService service) {
    // Plain field write, so the field must be reachable from this package. A later call replaces
    // any service set earlier.
    instance.service = service;
  }
}
