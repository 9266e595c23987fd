/*
 * Sets the single fetchWMSDomainService field of a FetchWMSDomainTask that has already been built.
 * injectMembers draws one service from the stored provider and passes it to the static setter. The
 * factory also calls that setter directly, right after constructing each task.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.FetchWMSDomainService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing FetchWMSDomainTask (its own and its parent's), then runs its injected methods.
 */
public final class FetchWMSDomainTask_MembersInjector implements MembersInjector<FetchWMSDomainTask> {
  private final Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider;

  public FetchWMSDomainTask_MembersInjector(Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    this.fetchWMSDomainServiceProvider = fetchWMSDomainServiceProvider;
  }

  public static MembersInjector<FetchWMSDomainTask> create(Provider<FetchWMSDomainService> fetchWMSDomainServiceProvider) {
    // The injector is returned typed as the MembersInjector interface; the provider is not touched
    // until injectMembers runs.
    return new FetchWMSDomainTask_MembersInjector(fetchWMSDomainServiceProvider);
  }

  @Override
  public void injectMembers(FetchWMSDomainTask instance) {
    injectFetchWMSDomainService(instance, fetchWMSDomainServiceProvider.get());
  }

  public static void injectFetchWMSDomainService(FetchWMSDomainTask instance, FetchWMSDomainService fetchWMSDomainService) {
    // Plain field write, so the field cannot be private. Calling this again overwrites the earlier
    // service.
    instance.fetchWMSDomainService = fetchWMSDomainService;
  }
}
