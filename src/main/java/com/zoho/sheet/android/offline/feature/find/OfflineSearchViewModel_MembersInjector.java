/*
 * Supplies an existing OfflineSearchViewModel with the same eight dependencies that
 * OfflineSearchViewModel_Factory gives a new one, in the same order. Seven of them are search view
 * model fields set through SearchViewModel_MembersInjector, the offline find task is set here, and
 * then inject is called on the view model. OfflineSearchViewModel_Factory reuses this class's two
 * static methods, so a change to either of them affects both paths.
 */
package com.zoho.sheet.android.offline.feature.find;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.offline.task.FindOfflineTask;
import com.zoho.sheet.android.reader.feature.search.SearchViewModel_MembersInjector;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.task.search.FindActionTask;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing OfflineSearchViewModel (its own and its parent's), then runs its injected methods.
 */
public final class OfflineSearchViewModel_MembersInjector implements MembersInjector<OfflineSearchViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  /**
   * Kept as a Provider so that each injectMembers call asks the binding for a task at that time.
   */
  private final Provider<FindOfflineTask> findOfflineTaskProvider;

  /**
   * Stores the eight Providers without fetching anything, so building the injector needs none of
   * the dependencies to exist yet.
   */
  public OfflineSearchViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider, Provider<FindOfflineTask> findOfflineTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.findActionTaskProvider = findActionTaskProvider;
    this.findInputUseCaseProvider = findInputUseCaseProvider;
    this.endOfSearchUseCaseProvider = endOfSearchUseCaseProvider;
    this.refreshFindViewUseCaseProvider = refreshFindViewUseCaseProvider;
    this.selecteTraversalModeUseCaseProvider = selecteTraversalModeUseCaseProvider;
    this.findOfflineTaskProvider = findOfflineTaskProvider;
  }

  /**
   * Only forwards to the constructor. The MembersInjector return type exposes nothing but
   * injectMembers.
   */
  public static MembersInjector<OfflineSearchViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider, Provider<FindOfflineTask> findOfflineTaskProvider) {
    return new OfflineSearchViewModel_MembersInjector(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider, findOfflineTaskProvider);
  }

  /**
   * Running this again on the same instance replaces all eight fields and calls inject a second
   * time. If a Provider throws partway through, the earlier fields are already replaced, the later
   * ones keep their old values, and inject is skipped.
   */
  @Override
  public void injectMembers(OfflineSearchViewModel instance) {
    SearchViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SearchViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    SearchViewModel_MembersInjector.injectFindActionTask(instance, findActionTaskProvider.get());
    SearchViewModel_MembersInjector.injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
    injectFindOfflineTask(instance, findOfflineTaskProvider.get());
    injectInject(instance);
  }

  /**
   * Assignment only. A null task is stored as-is, with no check.
   */
  public static void injectFindOfflineTask(OfflineSearchViewModel instance, FindOfflineTask findOfflineTask) {
    instance.findOfflineTask = findOfflineTask;
  }

  /**
   * Runs the view model's inject method. Both injectMembers and the factory call it after both
   * groups of setters, so inject always sees every injected field set.
   */
  public static void injectInject(OfflineSearchViewModel instance) {
    instance.inject();
  }
}
