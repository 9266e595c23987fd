/*
 * Supplies ImportRemoteDocTask objects through Dagger's Factory interface. The task takes no
 * constructor arguments and nothing is set on it afterwards, so each get() just returns a new
 * task.
 */
package com.zoho.sheet.android.offline.task;

import dagger.internal.Factory;

/**
 * Builds the import task; it has nothing injected.
 */
public final class ImportRemoteDocTask_Factory implements Factory<ImportRemoteDocTask> {
  public ImportRemoteDocTask_Factory() {
  }

  @Override
  public ImportRemoteDocTask get() {
    ImportRemoteDocTask instance = newInstance();
    return instance;
  }

  public static ImportRemoteDocTask_Factory create() {
    return new ImportRemoteDocTask_Factory();
  }

  public static ImportRemoteDocTask newInstance() {
    return new ImportRemoteDocTask();
  }
}
