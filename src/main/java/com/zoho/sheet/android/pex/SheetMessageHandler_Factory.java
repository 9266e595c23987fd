/*
 * Creates a SheetMessageHandler with its no-argument constructor and then sets its
 * applicationContext field from the provider, so the constructor itself runs without a context.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SheetMessageHandler_Factory implements Factory<SheetMessageHandler> {
  private final Provider<Context> applicationContextProvider;

  public SheetMessageHandler_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public SheetMessageHandler get() {
    SheetMessageHandler instance = newInstance();
    SheetMessageHandler_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    return instance;
  }

  public static SheetMessageHandler_Factory create(
      Provider<Context> applicationContextProvider) {
    return new SheetMessageHandler_Factory(applicationContextProvider);
  }

  /**
   * Returns the handler without a context. Code that calls this directly must set
   * applicationContext itself, for example through
   * SheetMessageHandler_MembersInjector.injectApplicationContext.
   */
  public static SheetMessageHandler newInstance() {
    return new SheetMessageHandler();
  }
}
