/*
 * Builds a FunctionEvaluator with its no-argument constructor and then fills five fields from
 * providers: the workbook and four use cases. The assignments go through the static setters of
 * FunctionEvaluator_MembersInjector, in the same order that class's injectMembers uses. Unlike the
 * status-bar view model and view, no method is called on the object after the fields are set, so
 * the evaluator is returned as soon as the fifth field is filled.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per injected field; the constructor itself takes no arguments.
 */
public final class FunctionEvaluator_Factory implements Factory<FunctionEvaluator> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider;

  private final Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

  private final Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider;

  private final Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider;

  /**
   * Stores the providers only. Nothing is fetched until get() is called, so creating the factory
   * has no effect on the providers.
   */
  public FunctionEvaluator_Factory(Provider<Workbook> workbookProvider, Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider, Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider, Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider, Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    this.workbookProvider = workbookProvider;
    this.formatFunctionResultUseCaseProvider = formatFunctionResultUseCaseProvider;
    this.dateTimeFormatConversionUseCaseProvider = dateTimeFormatConversionUseCaseProvider;
    this.functionCallUseCaseProvider = functionCallUseCaseProvider;
    this.arithmeticFunctionsProvider = arithmeticFunctionsProvider;
  }

  /**
   * Each call asks every provider once and returns a new evaluator.
   */
  @Override
  public FunctionEvaluator get() {
    FunctionEvaluator instance = newInstance();
    FunctionEvaluator_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    // Passes the value of type FunctionResultConversionUseCase to the setter for
    // formatFunctionResultUseCase; here the provider and the field share a name but not the type's
    // name.
    FunctionEvaluator_MembersInjector.injectFormatFunctionResultUseCase(instance, formatFunctionResultUseCaseProvider.get());
    FunctionEvaluator_MembersInjector.injectDateTimeFormatConversionUseCase(instance, dateTimeFormatConversionUseCaseProvider.get());
    // Passes the value of type AllowFunctionValidationUseCase to the setter for
    // functionCallUseCase.
    FunctionEvaluator_MembersInjector.injectFunctionCallUseCase(instance, functionCallUseCaseProvider.get());
    FunctionEvaluator_MembersInjector.injectArithmeticFunctions(instance, arithmeticFunctionsProvider.get());
    return instance;
  }

  /**
   * Static entry point with the same five providers as the constructor.
   */
  public static FunctionEvaluator_Factory create(Provider<Workbook> workbookProvider, Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider, Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider, Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider, Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    return new FunctionEvaluator_Factory(workbookProvider, formatFunctionResultUseCaseProvider, dateTimeFormatConversionUseCaseProvider, functionCallUseCaseProvider, arithmeticFunctionsProvider);
  }

  /**
   * Calls the bare constructor. All five fields stay unset until the injector's setters have run.
   */
  public static FunctionEvaluator newInstance() {
    return new FunctionEvaluator();
  }
}
