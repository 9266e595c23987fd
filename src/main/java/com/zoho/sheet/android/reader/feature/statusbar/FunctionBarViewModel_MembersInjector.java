/*
 * Fills the injected fields of an existing FunctionBarViewModel and then starts its task observer.
 * injectMembers takes one value from each of seven providers and assigns them in a fixed order
 * through static setters, and FunctionBarViewModel_Factory calls those same setters after
 * construction. Each setter writes a field of the view model directly, so those fields must stay
 * visible from this package. The call to initializeTaskObserver always comes after the seven
 * assignments on both paths.
 */
package com.zoho.sheet.android.reader.feature.statusbar;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.DataAvailabilityCheckUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.FunctionBarActionStringUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowFunctionBarResultUseCase;
import com.zoho.sheet.android.reader.feature.statusbar.usecase.ShowStatusBarUseCase;
import com.zoho.sheet.android.reader.task.statusbar.QuickFunctionComputationTask;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps the same seven providers as the factory, for use on an instance that has already been
 * built elsewhere.
 */
public final class FunctionBarViewModel_MembersInjector implements MembersInjector<FunctionBarViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider;

  private final Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider;

  private final Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider;

  private final Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider;

  private final Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider;

  /**
   * Stores the providers without calling them; values are fetched only inside injectMembers.
   */
  public FunctionBarViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider, Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider, Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider, Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider, Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.showResultUseCaseProvider = showResultUseCaseProvider;
    this.showStatusBarUseCaseProvider = showStatusBarUseCaseProvider;
    this.actionStringUseCaseProvider = actionStringUseCaseProvider;
    this.dateAvailabilityCheckUseCaseProvider = dateAvailabilityCheckUseCaseProvider;
    this.quickFunctionComputationTaskProvider = quickFunctionComputationTaskProvider;
  }

  /**
   * Returns the injector under its MembersInjector interface, so callers only see injectMembers.
   */
  public static MembersInjector<FunctionBarViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<ShowFunctionBarResultUseCase> showResultUseCaseProvider, Provider<ShowStatusBarUseCase> showStatusBarUseCaseProvider, Provider<FunctionBarActionStringUseCase> actionStringUseCaseProvider, Provider<DataAvailabilityCheckUseCase> dateAvailabilityCheckUseCaseProvider, Provider<QuickFunctionComputationTask> quickFunctionComputationTaskProvider) {
    return new FunctionBarViewModel_MembersInjector(workbookProvider, contextProvider, showResultUseCaseProvider, showStatusBarUseCaseProvider, actionStringUseCaseProvider, dateAvailabilityCheckUseCaseProvider, quickFunctionComputationTaskProvider);
  }

  /**
   * Each call fetches a fresh value from every provider and overwrites all seven fields. Calling
   * it twice on the same instance therefore replaces each field and starts the task observer a
   * second time.
   */
  @Override
  public void injectMembers(FunctionBarViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
    injectShowResultUseCase(instance, showResultUseCaseProvider.get());
    injectShowStatusBarUseCase(instance, showStatusBarUseCaseProvider.get());
    injectActionStringUseCase(instance, actionStringUseCaseProvider.get());
    injectDateAvailabilityCheckUseCase(instance, dateAvailabilityCheckUseCaseProvider.get());
    injectQuickFunctionComputationTask(instance, quickFunctionComputationTaskProvider.get());
    // Comes after the assignments above, so initializeTaskObserver finds every injected field
    // already filled in.
    injectInitializeTaskObserver(instance);
  }

  /**
   * Plain assignment with no check, so a null from the provider leaves the field null.
   */
  public static void injectWorkbook(FunctionBarViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectContext(FunctionBarViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectShowResultUseCase(FunctionBarViewModel instance, ShowFunctionBarResultUseCase showResultUseCase) {
    instance.showResultUseCase = showResultUseCase;
  }

  public static void injectShowStatusBarUseCase(FunctionBarViewModel instance, ShowStatusBarUseCase showStatusBarUseCase) {
    instance.showStatusBarUseCase = showStatusBarUseCase;
  }

  public static void injectActionStringUseCase(FunctionBarViewModel instance, FunctionBarActionStringUseCase actionStringUseCase) {
    instance.actionStringUseCase = actionStringUseCase;
  }

  /**
   * The parameter and field keep the name dateAvailabilityCheckUseCase while holding a
   * DataAvailabilityCheckUseCase, so wiring goes by type, not by name.
   */
  public static void injectDateAvailabilityCheckUseCase(FunctionBarViewModel instance, DataAvailabilityCheckUseCase dateAvailabilityCheckUseCase) {
    instance.dateAvailabilityCheckUseCase = dateAvailabilityCheckUseCase;
  }

  public static void injectQuickFunctionComputationTask(FunctionBarViewModel instance, QuickFunctionComputationTask quickFunctionComputationTask) {
    instance.quickFunctionComputationTask = quickFunctionComputationTask;
  }

  /**
   * Takes no value from a provider. Its only effect is to call initializeTaskObserver on the
   * instance, which is why both the factory and injectMembers place it after the field setters.
   */
  public static void injectInitializeTaskObserver(FunctionBarViewModel instance) {
    instance.initializeTaskObserver();
  }
}
