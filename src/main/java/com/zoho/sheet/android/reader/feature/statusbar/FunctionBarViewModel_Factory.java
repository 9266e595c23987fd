/*
 * Builds a ready-to-use FunctionBarViewModel. It first calls the no-argument constructor, then
 * asks each of its seven providers for a value and writes those values into the new object's
 * fields. It does this through the static setters of FunctionBarViewModel_MembersInjector, so this
 * path and the members injector share the same assignment code. After every field is set, it calls
 * the object's initializeTaskObserver method once, as the final step before handing the object
 * back.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds one provider per injected member of FunctionBarViewModel. None of them takes part in
 * construction, because the constructor takes no arguments.
 */
public final class FunctionBarViewModel_Factory implements Factory<FunctionBarViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider;

  private final Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

  private final Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider;

  private final Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider;

  private final Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

  /**
   * Only stores the providers. No provider is asked for a value until get() runs, so building this
   * factory has no effect on the objects it will later supply.
   */
  public FunctionBarViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider, Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider, Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider, Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider, Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.showResultUseCaseProvider = showResultUseCaseProvider;
    this.showStatusBarUseCaseProvider = showStatusBarUseCaseProvider;
    this.actionStringUseCaseProvider = actionStringUseCaseProvider;
    this.dateAvailabilityCheckUseCaseProvider = dateAvailabilityCheckUseCaseProvider;
    this.quickFunctionComputationTaskProvider = quickFunctionComputationTaskProvider;
  }

  /**
   * Each call asks every provider exactly once, in field order, and returns a new view model.
   */
  @Override
  public FunctionBarViewModel get() {
    FunctionBarViewModel instance = newInstance();
    FunctionBarViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    FunctionBarViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    FunctionBarViewModel_MembersInjector.injectShowResultUseCase(instance, showResultUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectShowStatusBarUseCase(instance, showStatusBarUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectActionStringUseCase(instance, actionStringUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectDateAvailabilityCheckUseCase(instance, dateAvailabilityCheckUseCaseProvider.get());
    FunctionBarViewModel_MembersInjector.injectQuickFunctionComputationTask(instance, quickFunctionComputationTaskProvider.get());
    // This runs last, after all seven fields have been assigned. As a result, any field that
    // initializeTaskObserver reads is already set; moving this step above the assignments would
    // let it run against unset fields.
    FunctionBarViewModel_MembersInjector.injectInitializeTaskObserver(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the seven providers in a new factory, exactly as the constructor
   * does.
   */
  public static FunctionBarViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider, Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider, Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider, Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider, Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    return new FunctionBarViewModel_Factory(workbookProvider, contextProvider, showResultUseCaseProvider, showStatusBarUseCaseProvider, actionStringUseCaseProvider, dateAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider);
  }

  /**
   * Builds the bare object with no fields set. Callers that use this directly must fill the fields
   * and call initializeTaskObserver themselves.
   */
  public static FunctionBarViewModel newInstance() {
    return new FunctionBarViewModel();
  }
}
