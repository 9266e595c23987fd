/*
 * Creates LoadRemoteWorkbookWebService objects with context, resourceId and request set, in that
 * order. get builds a bare service and feeds one value from each stored Provider to the static
 * setters of LoadRemoteWorkbookWebService_MembersInjector.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadRemoteWorkbookWebService_Factory implements Factory<LoadRemoteWorkbookWebService> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the StringBuffer that the injector's setter marks with the qualifier named rid. Since
   * StringBuffer is mutable, edits made through the service's field reach any other holder of the
   * same object.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Request<?>> requestProvider;

  public LoadRemoteWorkbookWebService_Factory(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    this.contextProvider = contextProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.requestProvider = requestProvider;
  }

  @Override
  public LoadRemoteWorkbookWebService get() {
    LoadRemoteWorkbookWebService instance = newInstance();
    LoadRemoteWorkbookWebService_MembersInjector.injectContext(instance, contextProvider.get());
    LoadRemoteWorkbookWebService_MembersInjector.injectResourceId(instance, resourceIdProvider.get());
    LoadRemoteWorkbookWebService_MembersInjector.injectRequest(instance, requestProvider.get());
    return instance;
  }

  public static LoadRemoteWorkbookWebService_Factory create(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    return new LoadRemoteWorkbookWebService_Factory(contextProvider, resourceIdProvider, requestProvider);
  }

  /**
   * Leaves all three fields unset.
   */
  public static LoadRemoteWorkbookWebService newInstance() {
    return new LoadRemoteWorkbookWebService();
  }
}
