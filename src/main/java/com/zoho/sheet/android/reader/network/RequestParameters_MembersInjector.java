/*
 * Sets the workbook field of a RequestParameters that already exists. It is used both by
 * injectMembers and, one field at a time, by RequestParameters_Factory.get.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RequestParameters_MembersInjector implements MembersInjector<RequestParameters> {
  private final Provider<Workbook> workbookProvider;

  public RequestParameters_MembersInjector(Provider<Workbook> workbookProvider) {
    this.workbookProvider = workbookProvider;
  }

  public static MembersInjector<RequestParameters> create(Provider<Workbook> workbookProvider) {
    return new RequestParameters_MembersInjector(workbookProvider);
  }

  @Override
  public void injectMembers(RequestParameters instance) {
    injectWorkbook(instance, workbookProvider.get());
  }

  /**
   * Writes the field directly and replaces any workbook already set. The factory calls this right
   * after construction.
   */
  public static void injectWorkbook(RequestParameters instance, Workbook workbook) {
    instance.workbook = workbook;
  }
}
