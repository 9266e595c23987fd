/*
 * Sets the single pexConnectionWebService field of a PexConnectorTask that has already been built.
 * injectMembers draws one service from the stored provider and passes it to the static setter. The
 * factory also calls that setter directly, right after constructing each task.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing PexConnectorTask (its own and its parent's), then runs its injected methods.
 */
public final class PexConnectorTask_MembersInjector implements MembersInjector<PexConnectorTask> {
  private final Provider<PexConnectorWebService> pexConnectionWebServiceProvider;

  public PexConnectorTask_MembersInjector(Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    this.pexConnectionWebServiceProvider = pexConnectionWebServiceProvider;
  }

  public static MembersInjector<PexConnectorTask> create(Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    // Returned typed as the MembersInjector interface; the provider is not used until
    // injectMembers runs.
    return new PexConnectorTask_MembersInjector(pexConnectionWebServiceProvider);
  }

  @Override
  public void injectMembers(PexConnectorTask instance) {
    injectPexConnectionWebService(instance, pexConnectionWebServiceProvider.get());
  }

  public static void injectPexConnectionWebService(PexConnectorTask instance, PexConnectorWebService pexConnectionWebService) {
    // Direct field write, so the field cannot be private. Calling it again replaces the service
    // set before.
    instance.pexConnectionWebService = pexConnectionWebService;
  }
}
