/*
 * Builds a Workbook by first asking ridProvider for the rid StringBuffer and then passing it to
 * OfflinePanelModule.provideWorkbook. The rid is resolved before the module is called. If the rid
 * provider fails, the error comes out of get() and the module is never called.
 */
package com.zoho.sheet.android.di;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflinePanelModule_ProvideWorkbookFactory
    implements Factory<Workbook> {
  private final OfflinePanelModule module;

  private final Provider<StringBuffer> ridProvider;

  public OfflinePanelModule_ProvideWorkbookFactory(OfflinePanelModule module,
      Provider<StringBuffer> ridProvider) {
    this.module = module;
    this.ridProvider = ridProvider;
  }

  @Override
  public Workbook get() {
    return provideWorkbook(module, ridProvider.get());
  }

  public static OfflinePanelModule_ProvideWorkbookFactory create(OfflinePanelModule module,
      Provider<StringBuffer> ridProvider) {
    return new OfflinePanelModule_ProvideWorkbookFactory(module, ridProvider);
  }

  public static Workbook provideWorkbook(OfflinePanelModule instance, StringBuffer rid) {
    // A null Workbook from the module is turned into a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(instance.provideWorkbook(rid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
