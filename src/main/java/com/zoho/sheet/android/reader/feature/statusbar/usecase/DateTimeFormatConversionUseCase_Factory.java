/*
 * Hands Dagger a DateTimeFormatConversionUseCase made by its no-argument constructor; the use case
 * needs no dependencies, so the factory keeps none.
 */
package com.zoho.sheet.android.reader.feature.statusbar.usecase;

import dagger.internal.Factory;

public final class DateTimeFormatConversionUseCase_Factory implements Factory<DateTimeFormatConversionUseCase> {
  public DateTimeFormatConversionUseCase_Factory() {
  }

  @Override
  public DateTimeFormatConversionUseCase get() {
    DateTimeFormatConversionUseCase instance = newInstance();
    return instance;
  }

  /**
   * create() and newInstance() are static, so neither needs an existing factory object.
   */
  public static DateTimeFormatConversionUseCase_Factory create() {
    return new DateTimeFormatConversionUseCase_Factory();
  }

  public static DateTimeFormatConversionUseCase newInstance() {
    return new DateTimeFormatConversionUseCase();
  }
}
