/*
 * Writes rid and workbook straight into an existing UserPresenceParser's fields, all at once
 * through injectMembers or one at a time through the static methods that
 * UserPresenceParser_Factory also calls.
 */
package com.zoho.sheet.android.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class UserPresenceParser_MembersInjector implements MembersInjector<UserPresenceParser> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Workbook> workbookProvider;

  public UserPresenceParser_MembersInjector(Provider<StringBuffer> ridProvider, Provider<Workbook> workbookProvider) {
    this.ridProvider = ridProvider;
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<UserPresenceParser> create(Provider<StringBuffer> ridProvider, Provider<Workbook> workbookProvider) {
    return new UserPresenceParser_MembersInjector(ridProvider, workbookProvider);
  }

  @Override
  public void injectMembers(UserPresenceParser instance) {
    injectRid(instance, ridProvider.get());
    injectWorkbook(instance, workbookProvider.get());
  }

  public static void injectRid(UserPresenceParser instance, @Named("rid") StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectWorkbook(UserPresenceParser instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
