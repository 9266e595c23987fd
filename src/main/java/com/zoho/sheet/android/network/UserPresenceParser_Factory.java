/*
 * Implements Dagger's Factory for UserPresenceParser: each get constructs a new parser with no
 * arguments, then sets rid and workbook on it through UserPresenceParser_MembersInjector's static
 * methods, asking both providers again on every call.
 */
package com.zoho.sheet.android.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPresenceParser_Factory implements Factory<UserPresenceParser> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  public UserPresenceParser_Factory(Provider<StringBuffer> ridProvider, Provider<Workbook> workbookProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
  }

  @Override
  public UserPresenceParser get() {
    UserPresenceParser instance = newInstance();
    UserPresenceParser_MembersInjector.injectRid(instance, ridProvider.get());
    UserPresenceParser_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    return instance;
  }

  public static UserPresenceParser_Factory create(Provider<StringBuffer> ridProvider, Provider<Workbook> workbookProvider) {
    return new UserPresenceParser_Factory(ridProvider, workbookProvider);
  }

  /**
   * Builds the parser with neither field set; rid and workbook stay unassigned until injected.
   */
  public static UserPresenceParser newInstance() {
    return new UserPresenceParser();
  }
}
