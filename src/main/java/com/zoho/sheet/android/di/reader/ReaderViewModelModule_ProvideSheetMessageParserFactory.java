/*
 * Supplies the SheetMessageParser listener from ReaderViewModelModule for a given context and task
 * id. get() reads both providers on each call and hands the values to the static
 * provideSheetMessageParser, which rejects a null result; no instance is kept between calls.
 */
package com.zoho.sheet.android.di.reader;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ReaderViewModelModule_ProvideSheetMessageParserFactory implements Factory<SheetMessageParser.SheetMessageParserListener> {
  private final ReaderViewModelModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Integer> taskIdProvider;

  public ReaderViewModelModule_ProvideSheetMessageParserFactory(ReaderViewModelModule module,
      Provider<Context> contextProvider, Provider<Integer> taskIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.taskIdProvider = taskIdProvider;
  }

  @Override
  public SheetMessageParser.SheetMessageParserListener get() {
    // The Integer from taskIdProvider is unboxed into the int parameter, so a null task id would
    // throw NullPointerException before the module is called.
    return provideSheetMessageParser(module, contextProvider.get(), taskIdProvider.get());
  }

  public static ReaderViewModelModule_ProvideSheetMessageParserFactory create(
      ReaderViewModelModule module, Provider<Context> contextProvider,
      Provider<Integer> taskIdProvider) {
    return new ReaderViewModelModule_ProvideSheetMessageParserFactory(module, contextProvider, taskIdProvider);
  }

  /**
   * Public and static, so it can be called with values already at hand and without building this
   * factory; the module receives the task id as an int.
   */
  public static SheetMessageParser.SheetMessageParserListener provideSheetMessageParser(
      ReaderViewModelModule instance, Context context, int taskId) {
    return Preconditions.checkNotNull(instance.provideSheetMessageParser(context, taskId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
