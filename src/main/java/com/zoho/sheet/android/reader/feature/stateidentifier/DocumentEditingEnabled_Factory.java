/*
 * Supplies DocumentEditingEnabled objects. create() always returns one shared factory, made lazily
 * when InstanceHolder is first loaded, while get() still constructs a new state object on each
 * call.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class DocumentEditingEnabled_Factory implements Factory<DocumentEditingEnabled> {
  @Override
  public DocumentEditingEnabled get() {
    return newInstance();
  }

  public static DocumentEditingEnabled_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DocumentEditingEnabled newInstance() {
    return new DocumentEditingEnabled();
  }

  private static final class InstanceHolder {
    private static final DocumentEditingEnabled_Factory INSTANCE = new DocumentEditingEnabled_Factory();
  }
}
