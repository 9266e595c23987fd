/*
 * Sets the response manager on a TimerService that already exists. injectMembers asks its one
 * provider for a value and hands it to the static setter, which the factory for this service also
 * uses.
 */
package com.zoho.sheet.android.reader.service.web.fetchdata;

import com.zoho.sheet.android.network.response.ResponseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimerService_MembersInjector implements MembersInjector<TimerService> {
  private final Provider<ResponseManager> responseManagerProvider;

  public TimerService_MembersInjector(Provider<ResponseManager> responseManagerProvider) {
    this.responseManagerProvider = responseManagerProvider;
  }

  public static MembersInjector<TimerService> create(Provider<ResponseManager> responseManagerProvider) {
    return new TimerService_MembersInjector(responseManagerProvider);
  }

  @Override
  public void injectMembers(TimerService instance) {
    injectResponseManager(instance, responseManagerProvider.get());
  }

  public static void injectResponseManager(TimerService instance, ResponseManager responseManager) {
    // Plain field write with no null check; the field must stay accessible from this package.
    instance.responseManager = responseManager;
  }
}
