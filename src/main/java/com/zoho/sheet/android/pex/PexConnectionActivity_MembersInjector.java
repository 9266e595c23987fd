/*
 * Supplies the pexConnector field of a PexConnectionActivity. Injectors for subclasses, such as
 * ReaderActivity_MembersInjector, call injectPexConnector so that the inherited field is filled as
 * well.
 */
package com.zoho.sheet.android.pex;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PexConnectionActivity_MembersInjector implements MembersInjector<PexConnectionActivity> {
  private final Provider<PexConnector> pexConnectorProvider;

  public PexConnectionActivity_MembersInjector(Provider<PexConnector> pexConnectorProvider) {
    this.pexConnectorProvider = pexConnectorProvider;
  }

  public static MembersInjector<PexConnectionActivity> create(
      Provider<PexConnector> pexConnectorProvider) {
    return new PexConnectionActivity_MembersInjector(pexConnectorProvider);
  }

  @Override
  public void injectMembers(PexConnectionActivity instance) {
    injectPexConnector(instance, pexConnectorProvider.get());
  }

  /**
   * A direct field write with no null check, so the activity's pexConnector field must remain
   * accessible within this package.
   */
  public static void injectPexConnector(PexConnectionActivity instance, PexConnector pexConnector) {
    instance.pexConnector = pexConnector;
  }
}
