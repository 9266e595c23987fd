/*
 * Sets the applicationContext field on an existing SheetMessageHandler. injectMembers takes the
 * value from the stored provider, while the static setter takes a context from the caller, and
 * SheetMessageHandler_Factory also uses that setter.
 */
package com.zoho.sheet.android.pex;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SheetMessageHandler_MembersInjector implements MembersInjector<SheetMessageHandler> {
  private final Provider<Context> applicationContextProvider;

  public SheetMessageHandler_MembersInjector(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  public static MembersInjector<SheetMessageHandler> create(
      Provider<Context> applicationContextProvider) {
    return new SheetMessageHandler_MembersInjector(applicationContextProvider);
  }

  @Override
  public void injectMembers(SheetMessageHandler instance) {
    injectApplicationContext(instance, applicationContextProvider.get());
  }

  /**
   * A plain field assignment with no checks, so the field must stay non-private and reachable from
   * this package.
   */
  public static void injectApplicationContext(SheetMessageHandler instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }
}
