/*
 * Returns a single shared factory from create(), held in InstanceHolder and created on first use;
 * each get() still makes a new DocumentState with stateValue 0.
 */
package com.zoho.sheet.android.reader.feature.stateidentifier;

import dagger.internal.Factory;

public final class DocumentState_Factory implements Factory<DocumentState> {
  @Override
  public DocumentState get() {
    return newInstance();
  }

  public static DocumentState_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DocumentState newInstance() {
    return new DocumentState();
  }

  private static final class InstanceHolder {
    private static final DocumentState_Factory INSTANCE = new DocumentState_Factory();
  }
}
