/*
 * Builds ContextMenuViewModel objects for Dagger. get calls the no-argument constructor, then
 * assigns the workbook, copy task, SheetMessageParser listener and use case through
 * ContextMenuViewModel_MembersInjector's static methods, then calls initObservers. Because only
 * providers are held, every get call returns a new view model.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextMenuViewModel_Factory implements Factory<ContextMenuViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<CopyTask> copyTaskProvider;

  private final Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider;

  private final Provider<ContextMenuUseCase> useCaseProvider;

  public ContextMenuViewModel_Factory(Provider<Workbook> workbookProvider, Provider<CopyTask> copyTaskProvider, Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider, Provider<ContextMenuUseCase> useCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.copyTaskProvider = copyTaskProvider;
    this.sheetMessageParserListenerProvider = sheetMessageParserListenerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * initObservers runs after all four assignments so it can use them. This sequence duplicates
   * ContextMenuViewModel_MembersInjector.injectMembers step for step, so the two must be changed
   * together.
   */
  @Override
  public ContextMenuViewModel get() {
    ContextMenuViewModel instance = newInstance();
    ContextMenuViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    ContextMenuViewModel_MembersInjector.injectCopyTask(instance, copyTaskProvider.get());
    ContextMenuViewModel_MembersInjector.injectSheetMessageParserListener(instance, sheetMessageParserListenerProvider.get());
    ContextMenuViewModel_MembersInjector.injectUseCase(instance, useCaseProvider.get());
    ContextMenuViewModel_MembersInjector.injectInitObservers(instance);
    return instance;
  }

  /**
   * Wraps the four providers in a new factory without calling them.
   */
  public static ContextMenuViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<CopyTask> copyTaskProvider, Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider, Provider<ContextMenuUseCase> useCaseProvider) {
    return new ContextMenuViewModel_Factory(workbookProvider, copyTaskProvider, sheetMessageParserListenerProvider, useCaseProvider);
  }

  /**
   * Yields a view model with no fields assigned and initObservers not called; only get adds the
   * injection steps.
   */
  public static ContextMenuViewModel newInstance() {
    return new ContextMenuViewModel();
  }
}
