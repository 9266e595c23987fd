/*
 * Writes a Context and a Request<?> into an existing ForcedUpdateCheckService through Dagger's
 * MembersInjector contract. injectMembers pulls one value from each provider and sets the fields,
 * context first, then request. The static setters are shared with
 * ForcedUpdateCheckService_Factory, which calls them right after construction.
 */
package com.zoho.sheet.android.reader.service.web.newurl;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForcedUpdateCheckService_MembersInjector implements MembersInjector<ForcedUpdateCheckService> {
  private final Provider<Context> contextProvider;

  private final Provider<Request<?>> requestProvider;

  public ForcedUpdateCheckService_MembersInjector(Provider<Context> contextProvider,
      Provider<Request<?>> requestProvider) {
    this.contextProvider = contextProvider;
    this.requestProvider = requestProvider;
  }

  public static MembersInjector<ForcedUpdateCheckService> create(Provider<Context> contextProvider,
      Provider<Request<?>> requestProvider) {
    return new ForcedUpdateCheckService_MembersInjector(contextProvider, requestProvider);
  }

  /**
   * Each call fetches new values from both providers, so injecting twice can replace fields set
   * earlier.
   */
  @Override
  public void injectMembers(ForcedUpdateCheckService instance) {
    injectContext(instance, contextProvider.get());
    injectRequest(instance, requestProvider.get());
  }

  public static void injectContext(ForcedUpdateCheckService instance, Context context) {
    instance.context = context;
  }

  /**
   * The wildcard type accepts a Request of any response type, so the field holds the request
   * without knowing what it returns.
   */
  public static void injectRequest(ForcedUpdateCheckService instance, Request<?> request) {
    instance.request = request;
  }
}
