/*
 * Builds a new FetchPhotoUsingZUIDTask on each get call and fills its fetchPhotoUsingZUIDService
 * field before returning it. The no-argument constructor runs first. The field is then set through
 * the matching members injector's static method, so it is assigned before the caller ever sees the
 * task.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.FetchPhotoUsingZUIDService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchPhotoUsingZUIDTask_Factory implements Factory<FetchPhotoUsingZUIDTask> {
  private final Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider;

  public FetchPhotoUsingZUIDTask_Factory(Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    this.fetchPhotoUsingZUIDServiceProvider = fetchPhotoUsingZUIDServiceProvider;
  }

  @Override
  public FetchPhotoUsingZUIDTask get() {
    FetchPhotoUsingZUIDTask instance = newInstance();
    FetchPhotoUsingZUIDTask_MembersInjector.injectFetchPhotoUsingZUIDService(instance, fetchPhotoUsingZUIDServiceProvider.get());
    return instance;
  }

  public static FetchPhotoUsingZUIDTask_Factory create(Provider<FetchPhotoUsingZUIDService> fetchPhotoUsingZUIDServiceProvider) {
    return new FetchPhotoUsingZUIDTask_Factory(fetchPhotoUsingZUIDServiceProvider);
  }

  /**
   * Only constructs the task; a task made this way has no service until an injector sets it.
   */
  public static FetchPhotoUsingZUIDTask newInstance() {
    return new FetchPhotoUsingZUIDTask();
  }
}
