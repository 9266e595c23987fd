/*
 * Supplies a Workbook from ReaderPanelModule for a given rid. get() first pulls the rid buffer
 * from its provider and then passes it to the static provideWorkbook, which rejects a null result
 * with NullPointerException. Nothing is cached here, but in the panel component both this factory
 * and its rid provider sit behind DoubleCheck, so one workbook is tied to one rid buffer.
 */
package com.zoho.sheet.android.di.reader;

import com.zoho.sheet.android.data.workbook.Workbook;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderPanelModule_ProvideWorkbookFactory implements Factory<Workbook> {
  private final ReaderPanelModule module;

  private final Provider<StringBuffer> ridProvider;

  public ReaderPanelModule_ProvideWorkbookFactory(ReaderPanelModule module,
      Provider<StringBuffer> ridProvider) {
    this.module = module;
    this.ridProvider = ridProvider;
  }

  @Override
  public Workbook get() {
    return provideWorkbook(module, ridProvider.get());
  }

  public static ReaderPanelModule_ProvideWorkbookFactory create(ReaderPanelModule module,
      Provider<StringBuffer> ridProvider) {
    return new ReaderPanelModule_ProvideWorkbookFactory(module, ridProvider);
  }

  public static Workbook provideWorkbook(ReaderPanelModule instance, StringBuffer rid) {
    return Preconditions.checkNotNull(instance.provideWorkbook(rid), "Cannot return null from a non-@Nullable @Provides method");
  }
}
