/*
 * Sets the HJoinCollabWebService field of an HJoinCollabTask that already exists. injectMembers
 * draws the service from the stored provider. The static injectHJoinCollabWebService takes the
 * service from its caller, and the factory calls it for each task it builds.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.HJoinCollabWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HJoinCollabTask_MembersInjector implements MembersInjector<HJoinCollabTask> {
  private final Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider;

  public HJoinCollabTask_MembersInjector(Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    this.HJoinCollabWebServiceProvider = HJoinCollabWebServiceProvider;
  }

  public static MembersInjector<HJoinCollabTask> create(Provider<HJoinCollabWebService> HJoinCollabWebServiceProvider) {
    return new HJoinCollabTask_MembersInjector(HJoinCollabWebServiceProvider);
  }

  @Override
  public void injectMembers(HJoinCollabTask instance) {
    // A fresh provider call for each task injected.
    injectHJoinCollabWebService(instance, HJoinCollabWebServiceProvider.get());
  }

  public static void injectHJoinCollabWebService(HJoinCollabTask instance, HJoinCollabWebService HJoinCollabWebService) {
    // Direct field write, so the field is visible to this package. Repeated calls leave the last
    // service given.
    instance.HJoinCollabWebService = HJoinCollabWebService;
  }
}
