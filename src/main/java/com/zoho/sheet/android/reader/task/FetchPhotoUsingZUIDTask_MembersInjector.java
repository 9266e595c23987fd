/*
 * Sets the fetchPhotoUsingZUIDService field on a FetchPhotoUsingZUIDTask that was constructed
 * elsewhere. injectMembers pulls one value from the stored provider per call. The static inject
 * method is the assignment point and is also called by the task's factory, so both paths write the
 * field the same way.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDTask_MembersInjector implements MembersInjector<FetchPhotoUsingZUIDTask> {
  private final Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

  public FetchPhotoUsingZUIDTask_MembersInjector(Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    this.fetchPhotoUsingZUIDServiceProvider = fetchPhotoUsingZUIDServiceProvider;
  }

  public static MembersInjector<FetchPhotoUsingZUIDTask> create(Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    return new FetchPhotoUsingZUIDTask_MembersInjector(fetchPhotoUsingZUIDServiceProvider);
  }

  @Override
  public void injectMembers(FetchPhotoUsingZUIDTask instance) {
    injectFetchPhotoUsingZUIDService(instance, fetchPhotoUsingZUIDServiceProvider.get());
  }

  public static void injectFetchPhotoUsingZUIDService(FetchPhotoUsingZUIDTask instance, FetchPhotoUsingZUIDService fetchPhotoUsingZUIDService) {
    // Direct field write, so the field must stay visible to this package; making it private would
    // break this line and the factory that calls it.
    instance.fetchPhotoUsingZUIDService = fetchPhotoUsingZUIDService;
  }
}
