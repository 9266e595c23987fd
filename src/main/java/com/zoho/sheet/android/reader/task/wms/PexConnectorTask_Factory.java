/*
 * get() makes a new PexConnectorTask with the no-argument constructor. It then draws one service
 * from pexConnectionWebServiceProvider and writes it into the task's pexConnectionWebService field
 * through PexConnectorTask_MembersInjector.
 */
package com.zoho.sheet.android.reader.task.wms;

import com.zoho.sheet.android.reader.service.web.wms.PexConnectorWebService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the messaging connection task with its service.
 */
public final class PexConnectorTask_Factory implements Factory<PexConnectorTask> {
  private final Provider<PexConnectorWebService> pexConnectionWebServiceProvider;

  public PexConnectorTask_Factory(Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    this.pexConnectionWebServiceProvider = pexConnectionWebServiceProvider;
  }

  @Override
  public PexConnectorTask get() {
    PexConnectorTask instance = newInstance();
    // Done after construction, so the task's constructor runs without the service; each get() call
    // asks the provider once.
    PexConnectorTask_MembersInjector.injectPexConnectionWebService(instance, pexConnectionWebServiceProvider.get());
    return instance;
  }

  public static PexConnectorTask_Factory create(Provider<PexConnectorWebService> pexConnectionWebServiceProvider) {
    // Holds the provider only; nothing is requested from it until get() runs.
    return new PexConnectorTask_Factory(pexConnectionWebServiceProvider);
  }

  public static PexConnectorTask newInstance() {
    return new PexConnectorTask();
  }
}
