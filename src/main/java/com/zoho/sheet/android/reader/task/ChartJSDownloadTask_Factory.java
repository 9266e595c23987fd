/*
 * get and newInstance both just call the no-argument constructor, so every call returns a fresh,
 * separate task and nothing is shared between calls.
 */
package com.zoho.sheet.android.reader.task;

import dagger.internal.Factory;

/**
 * Builds the chart script download task; it has nothing injected.
 */
public final class ChartJSDownloadTask_Factory implements Factory<ChartJSDownloadTask> {
  public ChartJSDownloadTask_Factory() {
  }

  @Override
  public ChartJSDownloadTask get() {
    ChartJSDownloadTask instance = newInstance();
    return instance;
  }

  public static ChartJSDownloadTask_Factory create() {
    return new ChartJSDownloadTask_Factory();
  }

  public static ChartJSDownloadTask newInstance() {
    return new ChartJSDownloadTask();
  }
}
