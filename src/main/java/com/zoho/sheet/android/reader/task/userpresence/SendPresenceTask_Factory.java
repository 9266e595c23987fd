/*
 * Supplies SendPresenceTask objects for Dagger. get() builds a new task with the no-argument
 * constructor, then sets its service field through SendPresenceTask_MembersInjector. The task's
 * constructor therefore runs before any service is present.
 */
package com.zoho.sheet.android.reader.task.userpresence;

import com.zoho.sheet.android.reader.service.web.userpresence.SendPresenceWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendPresenceTask_Factory implements Factory<SendPresenceTask> {
  private final Provider<SendPresenceWebService> serviceProvider;

  public SendPresenceTask_Factory(Provider<SendPresenceWebService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SendPresenceTask get() {
    SendPresenceTask instance = newInstance();
    // The provider is asked once on each get() call, and that value becomes this task's service.
    SendPresenceTask_MembersInjector.injectService(instance, serviceProvider.get());
    return instance;
  }

  public static SendPresenceTask_Factory create(Provider<SendPresenceWebService> serviceProvider) {
    return new SendPresenceTask_Factory(serviceProvider);
  }

  public static SendPresenceTask newInstance() {
    return new SendPresenceTask();
  }
}
