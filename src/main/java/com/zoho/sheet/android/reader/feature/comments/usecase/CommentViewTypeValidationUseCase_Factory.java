/*
 * Supplies CommentViewTypeValidationUseCase objects for Dagger. The constructor takes nothing, so
 * get returns newInstance, and each call builds a separate object, which matters little because
 * the class keeps no fields.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase;

import dagger.internal.Factory;

public final class CommentViewTypeValidationUseCase_Factory implements Factory<CommentViewTypeValidationUseCase> {
  public CommentViewTypeValidationUseCase_Factory() {
  }

  @Override
  public CommentViewTypeValidationUseCase get() {
    CommentViewTypeValidationUseCase instance = newInstance();
    return instance;
  }

  public static CommentViewTypeValidationUseCase_Factory create() {
    return new CommentViewTypeValidationUseCase_Factory();
  }

  public static CommentViewTypeValidationUseCase newInstance() {
    return new CommentViewTypeValidationUseCase();
  }
}
