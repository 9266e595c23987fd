/*
 * Fills the five injected fields of an existing FunctionEvaluator: the workbook and four use
 * cases. injectMembers fetches one value from each provider and assigns it through a static
 * setter, and FunctionEvaluator_Factory calls the same setters after construction. Each setter
 * writes the evaluator's field directly, so those fields must stay visible from this package. No
 * method on the evaluator is invoked here, so the only effect is the five assignments.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.AllowFunctionValidationUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ArithmeticFunctionsUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DateTimeFormatConversionUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionResultConversionUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps the same five providers as the factory, for instances built by other means.
 */
public final class FunctionEvaluator_MembersInjector implements MembersInjector<FunctionEvaluator> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider;

  private final Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider;

  private final Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider;

  private final Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider;

  /**
   * Stores the providers without calling them; values are fetched only inside injectMembers.
   */
  public FunctionEvaluator_MembersInjector(Provider<Workbook> workbookProvider, Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider, Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider, Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider, Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    this.workbookProvider = workbookProvider;
    this.formatFunctionResultUseCaseProvider = formatFunctionResultUseCaseProvider;
    this.dateTimeFormatConversionUseCaseProvider = dateTimeFormatConversionUseCaseProvider;
    this.functionCallUseCaseProvider = functionCallUseCaseProvider;
    this.arithmeticFunctionsProvider = arithmeticFunctionsProvider;
  }

  /**
   * Returns the injector typed as MembersInjector, so callers reach it only through injectMembers.
   */
  public static MembersInjector<FunctionEvaluator> create(Provider<Workbook> workbookProvider, Provider<FunctionResultConversionUseCase> formatFunctionResultUseCaseProvider, Provider<DateTimeFormatConversionUseCase> dateTimeFormatConversionUseCaseProvider, Provider<AllowFunctionValidationUseCase> functionCallUseCaseProvider, Provider<ArithmeticFunctionsUseCase> arithmeticFunctionsProvider) {
    return new FunctionEvaluator_MembersInjector(workbookProvider, formatFunctionResultUseCaseProvider, dateTimeFormatConversionUseCaseProvider, functionCallUseCaseProvider, arithmeticFunctionsProvider);
  }

  /**
   * Each call fetches a fresh value from every provider and overwrites all five fields. Because no
   * follow-up method runs, the order of the assignments has no effect beyond the order in which
   * the providers are asked.
   */
  @Override
  public void injectMembers(FunctionEvaluator instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectFormatFunctionResultUseCase(instance, formatFunctionResultUseCaseProvider.get());
    injectDateTimeFormatConversionUseCase(instance, dateTimeFormatConversionUseCaseProvider.get());
    injectFunctionCallUseCase(instance, functionCallUseCaseProvider.get());
    injectArithmeticFunctions(instance, arithmeticFunctionsProvider.get());
  }

  /**
   * Plain assignment, so a null from the provider leaves the workbook field null.
   */
  public static void injectWorkbook(FunctionEvaluator instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The parameter and field are named formatFunctionResultUseCase, but the type is
   * FunctionResultConversionUseCase, so wiring goes by type rather than by name.
   */
  public static void injectFormatFunctionResultUseCase(FunctionEvaluator instance, FunctionResultConversionUseCase formatFunctionResultUseCase) {
    instance.formatFunctionResultUseCase = formatFunctionResultUseCase;
  }

  public static void injectDateTimeFormatConversionUseCase(FunctionEvaluator instance, DateTimeFormatConversionUseCase dateTimeFormatConversionUseCase) {
    instance.dateTimeFormatConversionUseCase = dateTimeFormatConversionUseCase;
  }

  /**
   * The field functionCallUseCase holds an AllowFunctionValidationUseCase, so its name does not
   * match its type's name.
   */
  public static void injectFunctionCallUseCase(FunctionEvaluator instance, AllowFunctionValidationUseCase functionCallUseCase) {
    instance.functionCallUseCase = functionCallUseCase;
  }

  /**
   * The field is named arithmeticFunctions and holds an ArithmeticFunctionsUseCase; it is the last
   * of the five assignments in both injection paths.
   */
  public static void injectArithmeticFunctions(FunctionEvaluator instance, ArithmeticFunctionsUseCase arithmeticFunctions) {
    instance.arithmeticFunctions = arithmeticFunctions;
  }
}
