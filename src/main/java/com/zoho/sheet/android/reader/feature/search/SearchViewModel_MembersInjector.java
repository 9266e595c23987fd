/*
 * Fills the dependency fields of a SearchViewModel that already exists. It can do this through
 * injectMembers with the stored providers, or through the static setters, which
 * SearchViewModel_Factory also calls right after its own constructor call. Each setter writes one
 * field straight on the instance, so those fields must be visible from this package. The setters
 * do no checking and keep no copies, so the view model holds exactly the objects it is given.
 */
package com.zoho.sheet.android.reader.feature.search;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.task.search.FindActionTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  /**
   * Keeps the seven providers for injectMembers; the static setters below do not use them.
   */
  public SearchViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.findActionTaskProvider = findActionTaskProvider;
    this.findInputUseCaseProvider = findInputUseCaseProvider;
    this.endOfSearchUseCaseProvider = endOfSearchUseCaseProvider;
    this.refreshFindViewUseCaseProvider = refreshFindViewUseCaseProvider;
    this.selecteTraversalModeUseCaseProvider = selecteTraversalModeUseCaseProvider;
  }

  /**
   * Returns the MembersInjector interface, so callers see only injectMembers; the static setters
   * stay reachable through the class name.
   */
  public static MembersInjector<SearchViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider) {
    return new SearchViewModel_MembersInjector(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider);
  }

  @Override
  public void injectMembers(SearchViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectFindActionTask(instance, findActionTaskProvider.get());
    injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
  }

  /**
   * A plain reference assignment: the view model holds the very object passed in, and a later call
   * replaces it.
   */
  public static void injectWorkbook(SearchViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  /**
   * The Context is stored as it is handed over; nothing here narrows it to an application-wide
   * one.
   */
  public static void injectApplicationContext(SearchViewModel instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  /**
   * Same pattern as the other setters: one assignment, which SearchViewModel_Factory relies on
   * before it returns the instance.
   */
  public static void injectFindActionTask(SearchViewModel instance, FindActionTask findActionTask) {
    instance.findActionTask = findActionTask;
  }

  public static void injectFindInputUseCase(SearchViewModel instance, FindInputUseCase findInputUseCase) {
    instance.findInputUseCase = findInputUseCase;
  }

  public static void injectEndOfSearchUseCase(SearchViewModel instance, EndOfSearchUseCase endOfSearchUseCase) {
    instance.endOfSearchUseCase = endOfSearchUseCase;
  }

  public static void injectRefreshFindViewUseCase(SearchViewModel instance, RefreshFindViewUseCase refreshFindViewUseCase) {
    instance.refreshFindViewUseCase = refreshFindViewUseCase;
  }

  /**
   * Set last by injectMembers and by SearchViewModel_Factory.get(), so anything that read this
   * field during the earlier assignments would still find it unset.
   */
  public static void injectSelecteTraversalModeUseCase(SearchViewModel instance, SelecteTraversalModeUseCase selecteTraversalModeUseCase) {
    instance.selecteTraversalModeUseCase = selecteTraversalModeUseCase;
  }
}
