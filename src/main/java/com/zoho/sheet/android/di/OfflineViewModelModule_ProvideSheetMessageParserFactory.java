/*
 * Supplies a SheetMessageParserListener by resolving a Context and an Integer task id, then
 * passing both to OfflineViewModelModule.provideSheetMessageParser. The task id arrives boxed and
 * is unboxed into the int parameter of the static method. A provider that yields null would
 * therefore throw a NullPointerException before the module is reached. Nothing is cached, so each
 * get() repeats both lookups.
 */
package com.zoho.sheet.android.di;

import android.content.Context;

import com.zoho.sheet.android.data.parser.SheetMessageParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineViewModelModule_ProvideSheetMessageParserFactory
    implements Factory<SheetMessageParser.SheetMessageParserListener> {
  private final OfflineViewModelModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Integer> taskIdProvider;

  public OfflineViewModelModule_ProvideSheetMessageParserFactory(OfflineViewModelModule module,
      Provider<Context> contextProvider, Provider<Integer> taskIdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.taskIdProvider = taskIdProvider;
  }

  @Override
  public SheetMessageParser.SheetMessageParserListener get() {
    // Arguments are evaluated left to right, so the Context provider runs before the task id
    // provider. An exception from the Context provider means the task id is never requested.
    return provideSheetMessageParser(module, contextProvider.get(), taskIdProvider.get());
  }

  public static OfflineViewModelModule_ProvideSheetMessageParserFactory create(
      OfflineViewModelModule module, Provider<Context> contextProvider,
      Provider<Integer> taskIdProvider) {
    return new OfflineViewModelModule_ProvideSheetMessageParserFactory(module, contextProvider, taskIdProvider);
  }

  public static SheetMessageParser.SheetMessageParserListener provideSheetMessageParser(OfflineViewModelModule instance,
      Context context, int taskId) {
    // A null listener from the module is rejected here as a NullPointerException with the message
    // shown.
    return Preconditions.checkNotNull(instance.provideSheetMessageParser(context, taskId), "Cannot return null from a non-@Nullable @Provides method");
  }
}
