/*
 * Makes a new FindActionTask on each get call and sets its webService field to the FindWebService
 * the stored provider returns. The bare task comes from newInstance and the field write goes
 * through FindActionTask_MembersInjector, so the constructor runs with that field still unset.
 */
package com.zoho.sheet.android.reader.task.search;

import com.zoho.sheet.android.reader.service.web.search.FindWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindActionTask_Factory implements Factory<FindActionTask> {
  private final Provider<FindWebService> webServiceProvider;

  public FindActionTask_Factory(Provider<FindWebService> webServiceProvider) {
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public FindActionTask get() {
    FindActionTask instance = newInstance();
    FindActionTask_MembersInjector.injectWebService(instance, webServiceProvider.get());
    return instance;
  }

  public static FindActionTask_Factory create(Provider<FindWebService> webServiceProvider) {
    return new FindActionTask_Factory(webServiceProvider);
  }

  public static FindActionTask newInstance() {
    return new FindActionTask();
  }
}
