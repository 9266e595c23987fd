/*
 * Builds SearchViewModel objects for Dagger by calling the no-argument constructor and then
 * filling the workbook, application context, find task and four search use cases into fields. The
 * seven providers are stored when the factory is made. Each get() pulls one value from each
 * provider and hands it to the static setters of SearchViewModel_MembersInjector, so this factory
 * and that injector fill the same fields in the same order.
 */
package com.zoho.sheet.android.reader.feature.search;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.search.usecase.EndOfSearchUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.FindInputUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.RefreshFindViewUseCase;
import com.zoho.sheet.android.reader.feature.search.usecase.SelecteTraversalModeUseCase;
import com.zoho.sheet.android.reader.task.search.FindActionTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Providers are only stored here; none is asked for a value until get() runs, so any failure
   * inside a provider shows up at get() and not when the factory is built.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<FindActionTask> findActionTaskProvider;

  private final Provider<FindInputUseCase> findInputUseCaseProvider;

  private final Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider;

  private final Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider;

  private final Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider;

  public SearchViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.findActionTaskProvider = findActionTaskProvider;
    this.findInputUseCaseProvider = findInputUseCaseProvider;
    this.endOfSearchUseCaseProvider = endOfSearchUseCaseProvider;
    this.refreshFindViewUseCaseProvider = refreshFindViewUseCaseProvider;
    this.selecteTraversalModeUseCaseProvider = selecteTraversalModeUseCaseProvider;
  }

  @Override
  public SearchViewModel get() {
    // The view model takes no constructor arguments, so its dependencies exist only after the
    // setter calls below; until they finish, the fields are unset.
    SearchViewModel instance = newInstance();
    // Each provider is asked once per get(); whether two SearchViewModel objects share a workbook
    // or a use case depends on how that provider is scoped.
    SearchViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SearchViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    SearchViewModel_MembersInjector.injectFindActionTask(instance, findActionTaskProvider.get());
    SearchViewModel_MembersInjector.injectFindInputUseCase(instance, findInputUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectEndOfSearchUseCase(instance, endOfSearchUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectRefreshFindViewUseCase(instance, refreshFindViewUseCaseProvider.get());
    SearchViewModel_MembersInjector.injectSelecteTraversalModeUseCase(instance, selecteTraversalModeUseCaseProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor, with the arguments in the same order; each call returns a new
   * factory.
   */
  public static SearchViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<FindActionTask> findActionTaskProvider, Provider<FindInputUseCase> findInputUseCaseProvider, Provider<EndOfSearchUseCase> endOfSearchUseCaseProvider, Provider<RefreshFindViewUseCase> refreshFindViewUseCaseProvider, Provider<SelecteTraversalModeUseCase> selecteTraversalModeUseCaseProvider) {
    return new SearchViewModel_Factory(workbookProvider, applicationContextProvider, findActionTaskProvider, findInputUseCaseProvider, endOfSearchUseCaseProvider, refreshFindViewUseCaseProvider, selecteTraversalModeUseCaseProvider);
  }

  /**
   * Returns a bare instance with none of the seven fields set; a caller using it directly must
   * inject the fields itself, for example through SearchViewModel_MembersInjector.injectMembers.
   */
  public static SearchViewModel newInstance() {
    return new SearchViewModel();
  }
}
