/*
 * Injects dependencies into an already constructed ToolbarViewModel by assigning nine of its
 * fields directly and then calling its init() method. injectMembers reads every provider and runs
 * the setters in a fixed order that ends with injectInit. ToolbarViewModel_Factory calls the same
 * static setters one by one, so both paths set the fields identically. Because the setters write
 * the fields directly, those fields cannot be private.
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

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

/**
 * Fills an existing ToolbarViewModel rather than creating one, which is the difference from the
 * factory.
 */
public final class ToolbarViewModel_MembersInjector implements MembersInjector<ToolbarViewModel> {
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
   * Holds the providers without resolving them; they are read only when injectMembers runs.
   */
  public ToolbarViewModel_MembersInjector(Provider<StringBuffer> ridProvider,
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

  /**
   * Returns the injector typed as MembersInjector, with the arguments in the same order as the
   * constructor.
   */
  public static MembersInjector<ToolbarViewModel> create(Provider<StringBuffer> ridProvider,
      Provider<Context> appContextProvider, Provider<Workbook> workbookProvider,
      Provider<SaveToAccountTask> saveToAccountTaskProvider,
      Provider<ExportSheetTask> exportSheetTaskProvider,
      Provider<ShowToolbarUseCase> showToolbarUseCaseProvider,
      Provider<ToolbarMenuUseCase> menuUseCaseProvider,
      Provider<ToolbarUiStateUseCase> uiStateUseCaseProvider,
      Provider<AppbarAnimationUseCase> appbarAnimationUseCaseProvider) {
    return new ToolbarViewModel_MembersInjector(ridProvider, appContextProvider, workbookProvider, saveToAccountTaskProvider, exportSheetTaskProvider, showToolbarUseCaseProvider, menuUseCaseProvider, uiStateUseCaseProvider, appbarAnimationUseCaseProvider);
  }

  /**
   * Calling this twice on one view model reassigns every field from fresh provider calls and runs
   * init() a second time.
   */
  @Override
  public void injectMembers(ToolbarViewModel instance) {
    // The setters run before injectInit so init() works on a populated object; a provider that
    // throws stops the sequence and leaves later fields unset.
    injectRid(instance, ridProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectSaveToAccountTask(instance, saveToAccountTaskProvider.get());
    injectExportSheetTask(instance, exportSheetTaskProvider.get());
    injectShowToolbarUseCase(instance, showToolbarUseCaseProvider.get());
    injectMenuUseCase(instance, menuUseCaseProvider.get());
    injectUiStateUseCase(instance, uiStateUseCaseProvider.get());
    injectAppbarAnimationUseCase(instance, appbarAnimationUseCaseProvider.get());
    injectInit(instance);
  }

  /**
   * The qualifier selects the StringBuffer binding named rid, so an unqualified StringBuffer
   * binding is not used here.
   */
  @Named("rid")
  public static void injectRid(ToolbarViewModel instance, StringBuffer rid) {
    // Stores the reference itself, so the view model and any other holder of the same buffer see
    // each other's changes.
    instance.rid = rid;
  }

  /**
   * Assigns the Context exactly as the provider returned it, with no check before storing.
   */
  public static void injectAppContext(ToolbarViewModel instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectWorkbook(ToolbarViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectSaveToAccountTask(ToolbarViewModel instance,
      SaveToAccountTask saveToAccountTask) {
    instance.saveToAccountTask = saveToAccountTask;
  }

  public static void injectExportSheetTask(ToolbarViewModel instance,
      ExportSheetTask exportSheetTask) {
    instance.exportSheetTask = exportSheetTask;
  }

  public static void injectShowToolbarUseCase(ToolbarViewModel instance,
      ShowToolbarUseCase showToolbarUseCase) {
    instance.showToolbarUseCase = showToolbarUseCase;
  }

  public static void injectMenuUseCase(ToolbarViewModel instance,
      ToolbarMenuUseCase menuUseCase) {
    instance.menuUseCase = menuUseCase;
  }

  public static void injectUiStateUseCase(ToolbarViewModel instance,
      ToolbarUiStateUseCase uiStateUseCase) {
    instance.uiStateUseCase = uiStateUseCase;
  }

  public static void injectAppbarAnimationUseCase(ToolbarViewModel instance,
      AppbarAnimationUseCase appbarAnimationUseCase) {
    instance.appbarAnimationUseCase = appbarAnimationUseCase;
  }

  /**
   * The only step that calls a method on the view model instead of setting a field; both
   * injectMembers and the factory call it after all setters.
   */
  public static void injectInit(ToolbarViewModel instance) {
    instance.init();
  }
}
