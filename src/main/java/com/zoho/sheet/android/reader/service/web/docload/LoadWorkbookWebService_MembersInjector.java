/*
 * Sets the request field of an existing LoadWorkbookWebService from the stored Provider, through a
 * static setter that LoadWorkbookWebService_Factory also uses.
 */
package com.zoho.sheet.android.reader.service.web.docload;

import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoadWorkbookWebService_MembersInjector implements MembersInjector<LoadWorkbookWebService> {
  private final Provider<Request<?>> requestProvider;

  public LoadWorkbookWebService_MembersInjector(Provider<Request<?>> requestProvider) {
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<LoadWorkbookWebService> create(Provider<Request<?>> requestProvider) {
    return new LoadWorkbookWebService_MembersInjector(requestProvider);
  }

  /**
   * Makes one provider call per run.
   */
  @Override
  public void injectMembers(LoadWorkbookWebService instance) {
    injectRequest(instance, requestProvider.get());
  }

  /**
   * Stores the reference as given, null included, and replaces any earlier request.
   */
  public static void injectRequest(LoadWorkbookWebService instance, Request<?> request) {
    instance.request = request;
  }
}
