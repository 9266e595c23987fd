/*
 * Builds a SparklineViewModel on each get(). It calls the empty constructor, writes context,
 * workbook and fetchDataTask through SparklineViewModel_MembersInjector's setters, then calls
 * initObserver(). Nothing is cached, so each call queries all three providers and returns a new
 * view model.
 */
package com.zoho.sheet.android.reader.feature.sparkline;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SparklineViewModel_Factory implements Factory<SparklineViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public SparklineViewModel_Factory(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  @Override
  public SparklineViewModel get() {
    SparklineViewModel instance = newInstance();
    SparklineViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    SparklineViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    SparklineViewModel_MembersInjector.injectFetchDataTask(instance, fetchDataTaskProvider.get());
    // initObserver() is called only after the three fields hold their values; moving it above the
    // setters would run it while they are still unassigned.
    SparklineViewModel_MembersInjector.injectInitObserver(instance);
    return instance;
  }

  public static SparklineViewModel_Factory create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    return new SparklineViewModel_Factory(contextProvider, workbookProvider, fetchDataTaskProvider);
  }

  /**
   * Returns a bare view model with no fields set and initObserver() not yet called.
   */
  public static SparklineViewModel newInstance() {
    return new SparklineViewModel();
  }
}
