/*
 * Builds the providers that callers of this component draw from for one Context. The Context is
 * wrapped in an InstanceFactory that both handler factories share. Each handler factory is wrapped
 * in DoubleCheck, so its first get() creates the object and later calls return that same object.
 * The constructor sets its fields before initialize wires the providers, and a Context reaches the
 * component only through factory().create.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetCollaborationHandler_Factory;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds the offline reader objects shared across the app for one Context. The message and
 * collaboration handlers are built at most once per component. Request is built anew on every call.
 */
public final class DaggerOfflineAppComponent implements OfflineAppComponent {
  private Provider<Context> contextProvider;

  private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final OfflineAppModule offlineAppModule;

  private final Context context;

  private DaggerOfflineAppComponent(OfflineAppModule offlineAppModuleParam,
      Context contextParam) {
    this.context = contextParam;
    this.offlineAppModule = offlineAppModuleParam;
    initialize(offlineAppModuleParam, contextParam);

  }

  public static OfflineAppComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final OfflineAppModule offlineAppModuleParam,
      final Context contextParam) {
    this.contextProvider = InstanceFactory.create(contextParam);
    this.sheetMessageHandlerProvider = DoubleCheck.provider(SheetMessageHandler_Factory.create(contextProvider));
    this.sheetCollaborationHandlerProvider = DoubleCheck.provider(SheetCollaborationHandler_Factory.create(contextProvider));
  }

  @Override
  public Context context() {
    // Returns the stored field directly rather than going through contextProvider; both hold the
    // same Context.
    return context;
  }

  @Override
  public Request<?> request() {
    // Calls the module with the stored module and Context on each call; no provider caches the
    // result.
    return OfflineAppModule_ProvideRequestFactory.provideRequest(offlineAppModule, context);
  }

  @Override
  public SheetMessageHandler sheetMessageHandler() {
    return sheetMessageHandlerProvider.get();
  }

  @Override
  public SheetCollaborationHandler sheetCollaborationHandler() {
    return sheetCollaborationHandlerProvider.get();
  }

  private static final class Factory implements OfflineAppComponent.Factory {
    @Override
    public OfflineAppComponent create(Context context) {
      // A null Context throws NullPointerException here, before any provider is created.
      Preconditions.checkNotNull(context);
      return new DaggerOfflineAppComponent(new OfflineAppModule(), context);
    }
  }
}
