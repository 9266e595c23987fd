/*
 * Builds a ToolbarViewModel through its no-argument constructor and then fills nine fields by
 * calling the static setters of ToolbarViewModel_MembersInjector. The fields cover the rid buffer,
 * the application Context, the Workbook, two tasks and four toolbar use cases. After the last
 * field is set, injectInit calls the view model's init(), so initialization sees the injected
 * dependencies. Providers are stored when the factory is created and read only inside get().
 */
package com.zoho.sheet.android.reader.feature.toolbar;

import android.content.Context;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.AppbarAnimationUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ShowToolbarUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarMenuUseCase;
import com.zoho.sheet.android.reader.feature.toolbar.usecase.ToolbarUiStateUseCase;
import com.zoho.sheet.android.reader.task.ExportSheetTask;
import com.zoho.sheet.android.reader.task.SaveToAccountTask;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Repeats ToolbarViewModel_MembersInjector.injectMembers step for step, but also creates the
 * instance.
 */
public final class ToolbarViewModel_Factory implements Factory<ToolbarViewModel> {
  private final Provider<StringBuffer> ridProvider;

  private final Provider<Context> appContextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<SaveToAccountTask> saveToAccountTaskProvider;

  private final Provider<ExportSheetTask> exportSheetTaskProvider;

  private final Provider<ShowToolbarUseCase> showToolbarUseCaseProvider;

  private final Provider<ToolbarMenuUseCase> menuUseCaseProvider;

  private final Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider;

  private final Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider;

  /**
   * Keeps the providers unresolved, so a dependency that cannot be supplied surfaces only when
   * get() runs.
   */
  public ToolbarViewModel_Factory(Provider<StringBuffer> ridProvider,
      Provider<Context> appContextProvider, Provider<Workbook> workbookProvider,
      Provider<SaveToAccountTask> saveToAccountTaskProvider,
      Provider<ExportSheetTask> exportSheetTaskProvider,
      Provider<ShowToolbarUseCase> showToolbarUseCaseProvider,
      Provider<ToolbarMenuUseCase> menuUseCaseProvider,
      Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider,
      Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider) {
    this.ridProvider = ridProvider;
    this.appContextProvider = appContextProvider;
    this.workbookProvider = workbookProvider;
    this.saveToAccountTaskProvider = saveToAccountTaskProvider;
    this.exportSheetTaskProvider = exportSheetTaskProvider;
    this.showToolbarUseCaseProvider = showToolbarUseCaseProvider;
    this.menuUseCaseProvider = menuUseCaseProvider;
    this.uiStateUseCaseProvider = uiStateUseCaseProvider;
    this.appbarAnimationUseCaseProvider = appbarAnimationUseCaseProvider;
  }

  @Override
  public ToolbarViewModel get() {
    // There are no constructor arguments, so every dependency arrives by field assignment after
    // the object already exists; between these steps its remaining fields are still unassigned.
    ToolbarViewModel instance = newInstance();
    // Each provider is queried on every get() call, so whether two view models share a Workbook or
    // a task depends on that provider's scope.
    ToolbarViewModel_MembersInjector.injectRid(instance, ridProvider.get());
    ToolbarViewModel_MembersInjector.injectAppContext(instance, appContextProvider.get());
    ToolbarViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ToolbarViewModel_MembersInjector.injectSaveToAccountTask(instance, saveToAccountTaskProvider.get());
    ToolbarViewModel_MembersInjector.injectExportSheetTask(instance, exportSheetTaskProvider.get());
    ToolbarViewModel_MembersInjector.injectShowToolbarUseCase(instance, showToolbarUseCaseProvider.get());
    ToolbarViewModel_MembersInjector.injectMenuUseCase(instance, menuUseCaseProvider.get());
    ToolbarViewModel_MembersInjector.injectUiStateUseCase(instance, uiStateUseCaseProvider.get());
    ToolbarViewModel_MembersInjector.injectAppbarAnimationUseCase(instance, appbarAnimationUseCaseProvider.get());
    // init() comes last so it can rely on all nine assignments above; placing it earlier would run
    // it before some fields are set.
    ToolbarViewModel_MembersInjector.injectInit(instance);
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the same nine arguments in the same order.
   */
  public static ToolbarViewModel_Factory create(Provider<StringBuffer> ridProvider,
      Provider<Context> appContextProvider, Provider<Workbook> workbookProvider,
      Provider<SaveToAccountTask> saveToAccountTaskProvider,
      Provider<ExportSheetTask> exportSheetTaskProvider,
      Provider<ShowToolbarUseCase> showToolbarUseCaseProvider,
      Provider<ToolbarMenuUseCase> menuUseCaseProvider,
      Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider,
      Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider) {
    return new ToolbarViewModel_Factory(ridProvider, appContextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, menuUseCaseProvider, uiStateUseCaseProvider, appbarAnimationUseCaseProvider);
  }

  /**
   * Returns a bare view model with nothing injected and init() not called.
   */
  public static ToolbarViewModel newInstance() {
    return new ToolbarViewModel();
  }
}
