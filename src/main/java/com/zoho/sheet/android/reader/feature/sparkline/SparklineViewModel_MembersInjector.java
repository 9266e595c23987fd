/*
 * Completes an existing SparklineViewModel. injectMembers asks each of three providers for a
 * value, assigns context, workbook and fetchDataTask, and then calls initObserver().
 * SparklineViewModel_Factory uses the same static setters in the same order, so a view model built
 * by either path goes through the same steps.
 */
package com.zoho.sheet.android.reader.feature.sparkline;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.task.fetchdata.FetchDataTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SparklineViewModel_MembersInjector implements MembersInjector<SparklineViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<Workbook> workbookProvider;

  private final Provider<FetchDataTask> fetchDataTaskProvider;

  public SparklineViewModel_MembersInjector(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    this.contextProvider = contextProvider;
    this.workbookProvider = workbookProvider;
    this.fetchDataTaskProvider = fetchDataTaskProvider;
  }

  public static MembersInjector<SparklineViewModel> create(Provider<Context> contextProvider, Provider<Workbook> workbookProvider, Provider<FetchDataTask> fetchDataTaskProvider) {
    return new SparklineViewModel_MembersInjector(contextProvider, workbookProvider, fetchDataTaskProvider);
  }

  /**
   * If any provider throws, the remaining fields stay unset and initObserver() is not called.
   */
  @Override
  public void injectMembers(SparklineViewModel instance) {
    injectContext(instance, contextProvider.get());
    injectWorkbook(instance, workbookProvider.get());
    injectFetchDataTask(instance, fetchDataTaskProvider.get());
    injectInitObserver(instance);
  }

  /**
   * Direct assignment with no checks, overwriting any earlier value; the field must be accessible
   * from this package.
   */
  public static void injectContext(SparklineViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectWorkbook(SparklineViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectFetchDataTask(SparklineViewModel instance, FetchDataTask fetchDataTask) {
    instance.fetchDataTask = fetchDataTask;
  }

  /**
   * Calls initObserver() on each invocation, so applying the injector twice to one view model
   * calls it twice.
   */
  public static void injectInitObserver(SparklineViewModel instance) {
    instance.initObserver();
  }
}
