/*
 * Fills context, resourceId and request on an already constructed LoadRemoteWorkbookWebService. It
 * calls each stored Provider once and assigns the result straight to the matching field. The
 * factory for the same service reuses these static setters, so both paths inject identically.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import android.content.Context;
import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class LoadRemoteWorkbookWebService_MembersInjector implements MembersInjector<LoadRemoteWorkbookWebService> {
  private final Provider<Context> contextProvider;

  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<Request<?>> requestProvider;

  public LoadRemoteWorkbookWebService_MembersInjector(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    this.contextProvider = contextProvider;
    this.resourceIdProvider = resourceIdProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<LoadRemoteWorkbookWebService> create(Provider<Context> contextProvider, Provider<StringBuffer> resourceIdProvider, Provider<Request<?>> requestProvider) {
    return new LoadRemoteWorkbookWebService_MembersInjector(contextProvider, resourceIdProvider, requestProvider);
  }

  /**
   * Order is context, resourceId, request, and a provider that throws stops the later assignments.
   */
  @Override
  public void injectMembers(LoadRemoteWorkbookWebService instance) {
    injectContext(instance, contextProvider.get());
    injectResourceId(instance, resourceIdProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectContext(LoadRemoteWorkbookWebService instance, Context context) {
    instance.context = context;
  }

  /**
   * The Named qualifier picks the StringBuffer bound as rid rather than any other StringBuffer
   * binding. The reference is stored as given, so the service shares the buffer rather than
   * holding a copy.
   */
  public static void injectResourceId(LoadRemoteWorkbookWebService instance, @Named("rid") StringBuffer resourceId) {
    instance.resourceId = resourceId;
  }

  public static void injectRequest(LoadRemoteWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }
}
