/*
 * Injects four dependencies into an existing ContextMenuViewModel and then calls initObservers,
 * following Dagger's MembersInjector contract. injectMembers takes one value from each provider
 * and hands it to a static method that assigns the matching field. ContextMenuViewModel_Factory
 * reuses those static methods after construction.
 */
package com.zoho.sheet.android.reader.feature.contextmenu;

import com.zoho.sheet.android.data.parser.SheetMessageParser;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.contextmenu.usecase.ContextMenuUseCase;
import com.zoho.sheet.android.reader.task.contextmenu.CopyTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContextMenuViewModel_MembersInjector implements MembersInjector<ContextMenuViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<CopyTask> copyTaskProvider;

  private final Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider;

  private final Provider<ContextMenuUseCase> useCaseProvider;

  /**
   * Only keeps the providers; values are requested in injectMembers.
   */
  public ContextMenuViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<CopyTask> copyTaskProvider, Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider, Provider<ContextMenuUseCase> useCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.copyTaskProvider = copyTaskProvider;
    this.sheetMessageParserListenerProvider = sheetMessageParserListenerProvider;
    this.useCaseProvider = useCaseProvider;
  }

  public static MembersInjector<ContextMenuViewModel> create(Provider<Workbook> workbookProvider, Provider<CopyTask> copyTaskProvider, Provider<SheetMessageParser.SheetMessageParserListener> sheetMessageParserListenerProvider, Provider<ContextMenuUseCase> useCaseProvider) {
    return new ContextMenuViewModel_MembersInjector(workbookProvider, copyTaskProvider, sheetMessageParserListenerProvider, useCaseProvider);
  }

  /**
   * The four field writes come first and initObservers last, so observers are set up with all
   * dependencies present. A second call on the same instance reassigns every field and runs
   * initObservers again.
   */
  @Override
  public void injectMembers(ContextMenuViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectCopyTask(instance, copyTaskProvider.get());
    injectSheetMessageParserListener(instance, sheetMessageParserListenerProvider.get());
    injectUseCase(instance, useCaseProvider.get());
    injectInitObservers(instance);
  }

  public static void injectWorkbook(ContextMenuViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectCopyTask(ContextMenuViewModel instance, CopyTask copyTask) {
    instance.copyTask = copyTask;
  }

  /**
   * Stores the nested SheetMessageParser.SheetMessageParserListener value unchanged in the view
   * model's field.
   */
  public static void injectSheetMessageParserListener(ContextMenuViewModel instance, SheetMessageParser.SheetMessageParserListener sheetMessageParserListener) {
    instance.sheetMessageParserListener = sheetMessageParserListener;
  }

  public static void injectUseCase(ContextMenuViewModel instance, ContextMenuUseCase useCase) {
    instance.useCase = useCase;
  }

  /**
   * Calls initObservers; both this injector and the view model factory invoke it only after the
   * four assignments.
   */
  public static void injectInitObservers(ContextMenuViewModel instance) {
    instance.initObservers();
  }
}
