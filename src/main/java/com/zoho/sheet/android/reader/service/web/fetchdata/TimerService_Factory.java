/*
 * Builds a TimerService and gives it a response manager taken from its single provider, through
 * the setter on TimerService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.network.response.ResponseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimerService_Factory implements Factory<TimerService> {
  private final Provider<ResponseManager> responseManagerProvider;

  public TimerService_Factory(Provider<ResponseManager> responseManagerProvider) {
    this.responseManagerProvider = responseManagerProvider;
  }

  @Override
  public TimerService get() {
    // The instance exists before the provider is asked; if the provider's get throws, the instance
    // is dropped and nothing is returned.
    TimerService instance = newInstance();
    TimerService_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    return instance;
  }

  public static TimerService_Factory create(Provider<ResponseManager> responseManagerProvider) {
    return new TimerService_Factory(responseManagerProvider);
  }

  public static TimerService newInstance() {
    return new TimerService();
  }
}
