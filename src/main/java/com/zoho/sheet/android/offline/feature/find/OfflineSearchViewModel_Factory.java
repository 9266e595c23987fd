/*
 * Builds a ready-to-use OfflineSearchViewModel in one call. The view model has a no-argument
 * constructor, so all eight of its dependencies arrive through fields. The seven fields it shares
 * with the search view model are set through SearchViewModel_MembersInjector, and findOfflineTask
 * is set through OfflineSearchViewModel_MembersInjector. inject is called last, after every field
 * holds a value.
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
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the offline search view model: the search view model fields first, then the offline find task.
 */
public final class OfflineSearchViewModel_Factory implements Factory<OfflineSearchViewModel> {
  private final Provider<Workbook> workbookProvider;

  /**
   * The Context from this binding is stored as the view model's application context. This factory
   * does not check what kind of Context the binding supplies.
   */
  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  /**
   * The only dependency that belongs to the offline view model itself. The other seven are set
   * through the search view model's injector.
   */
  private final Provider<FindOfflineTask> findOfflineTaskProvider;

  /**
   * Stores the eight Providers without calling them. A null Provider fails only when get reaches
   * it.
   */
  public OfflineSearchViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider, Provider<FindOfflineTask> findOfflineTaskProvider) {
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
   * Sets the search view model fields first, then findOfflineTask, then calls inject, so inject
   * can rely on all eight fields. If findOfflineTaskProvider.get throws, the seven search fields
   * are already set on a view model that is then discarded, and inject never runs.
   */
  @Override
  public OfflineSearchViewModel get() {
    OfflineSearchViewModel instance = newInstance();
    SearchViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SearchViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    SearchViewModel_MembersInjector.injectFindActionTask(instance, findActionTaskProvider.get());
    SearchViewModel_MembersInjector.injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
    OfflineSearchViewModel_MembersInjector.injectFindOfflineTask(instance, findOfflineTaskProvider.get());
    OfflineSearchViewModel_MembersInjector.injectInject(instance);
    return instance;
  }

  public static OfflineSearchViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider, Provider<FindOfflineTask> findOfflineTaskProvider) {
    return new OfflineSearchViewModel_Factory(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider, findOfflineTaskProvider);
  }

  /**
   * Only calls the no-argument constructor. The result holds none of the eight dependencies and
   * inject has not run.
   */
  public static OfflineSearchViewModel newInstance() {
    return new OfflineSearchViewModel();
  }
}
