/*
 * Supplies HJoinCollabTask objects for Dagger. get() creates a new task through newInstance(),
 * then stores one service from HJoinCollabWebServiceProvider in the task's HJoinCollabWebService
 * field via the members injector's static setter.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HJoinCollabTask_Factory implements Factory<HJoinCollabTask> {
  private final Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider;

  public HJoinCollabTask_Factory(Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    this.HJoinCollabWebServiceProvider = HJoinCollabWebServiceProvider;
  }

  @Override
  public HJoinCollabTask get() {
    HJoinCollabTask instance = newInstance();
    // Runs after construction, so the task's constructor never sees this service; the provider is
    // asked once per get() call.
    HJoinCollabTask_MembersInjector.injectHJoinCollabWebService(instance, HJoinCollabWebServiceProvider.get());
    return instance;
  }

  public static HJoinCollabTask_Factory create(Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    // Only keeps the provider; no service is requested until get().
    return new HJoinCollabTask_Factory(HJoinCollabWebServiceProvider);
  }

  public static HJoinCollabTask newInstance() {
    return new HJoinCollabTask();
  }
}
