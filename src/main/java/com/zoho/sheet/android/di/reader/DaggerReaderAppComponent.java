/*
 * Builds and holds the reader's app-wide object graph. It combines a context that is supplied once
 * at creation, a module that makes HTTP requests, and two message handlers that are shared. The
 * static factory rejects a null context, and the constructor then stores the context and module
 * and wires the providers in initialize. The handlers sit behind DoubleCheck, so every call
 * returns the same instance. request() asks the module again on each call, and pexConnector()
 * makes a new connector each time.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.pex.PexConnector;
import com.zoho.sheet.android.pex.PexConnector_Factory;
import com.zoho.sheet.android.pex.PexConnector_MembersInjector;
import com.zoho.sheet.android.pex.SheetCollaborationHandler;
import com.zoho.sheet.android.pex.SheetCollaborationHandler_Factory;
import com.zoho.sheet.android.pex.SheetMessageHandler;
import com.zoho.sheet.android.pex.SheetMessageHandler_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerReaderAppComponent implements ReaderAppComponent {
  private Provider<Context> contextProvider;

  /**
   * Wrapped in DoubleCheck, so the first get() creates the handler and later calls, from any
   * thread, return that same instance.
   */
  private Provider<SheetMessageHandler> sheetMessageHandlerProvider;

  private Provider<SheetCollaborationHandler> sheetCollaborationHandlerProvider;

  private final ReaderAppModule readerAppModule;

  private final Context context;

  private DaggerReaderAppComponent(ReaderAppModule readerAppModuleParam,
      Context contextParam) {
    this.context = contextParam;
    this.readerAppModule = readerAppModuleParam;
    initialize(readerAppModuleParam, contextParam);

  }

  public static ReaderAppComponent.Factory factory() {
    return new Factory();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ReaderAppModule readerAppModuleParam,
      final Context contextParam) {
    // Wraps the fixed context so factories that take a Provider<Context> can receive it; each
    // get() returns the same object.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.sheetMessageHandlerProvider = DoubleCheck.provider(SheetMessageHandler_Factory.create(contextProvider));
    this.sheetCollaborationHandlerProvider = DoubleCheck.provider(SheetCollaborationHandler_Factory.create(contextProvider));
  }

  @Override
  public Context context() {
    return context;
  }

  @Override
  public Request<?> request() {
    // Not cached: each call asks the module for a request again with the stored context, and a
    // null result throws NullPointerException.
    return ReaderAppModule_ProvideRequestFactory.provideRequest(readerAppModule, context);
  }

  @Override
  public PexConnector pexConnector() {
    // A new connector per call, filled by injectPexConnector with the shared handlers and the
    // context.
    return injectPexConnector(PexConnector_Factory.newInstance());
  }

  @Override
  public SheetCollaborationHandler sheetCollaborationHandler() {
    return sheetCollaborationHandlerProvider.get();
  }

  @Override
  public SheetMessageHandler sheetMessageHandler() {
    return sheetMessageHandlerProvider.get();
  }

  /**
   * Both handlers and the context are set before injectInitConnection runs, so whatever that call
   * runs on the instance already sees those fields.
   */
  private PexConnector injectPexConnector(PexConnector instance) {
    PexConnector_MembersInjector.injectSheetMessageHandler(instance, sheetMessageHandlerProvider.get());
    PexConnector_MembersInjector.injectSheetCollaborationHandler(instance, sheetCollaborationHandlerProvider.get());
    PexConnector_MembersInjector.injectContext(instance, context);
    PexConnector_MembersInjector.injectInitConnection(instance);
    return instance;
  }

  private static final class Factory implements ReaderAppComponent.Factory {
    @Override
    public ReaderAppComponent create(Context context) {
      // A null context fails here with NullPointerException rather than later inside a provider;
      // each component gets its own new module.
      Preconditions.checkNotNull(context);
      return new DaggerReaderAppComponent(new ReaderAppModule(), context);
    }
  }
}
