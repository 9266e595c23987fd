/*
 * Supplies CommentViewCountTextUpdateUseCase objects for Dagger: the use case takes no
 * dependencies, so get just calls the no-argument constructor through newInstance, giving a new
 * object on every call.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase;

import dagger.internal.Factory;

public final class CommentViewCountTextUpdateUseCase_Factory implements Factory<CommentViewCountTextUpdateUseCase> {
  public CommentViewCountTextUpdateUseCase_Factory() {
  }

  @Override
  public CommentViewCountTextUpdateUseCase get() {
    CommentViewCountTextUpdateUseCase instance = newInstance();
    return instance;
  }

  public static CommentViewCountTextUpdateUseCase_Factory create() {
    return new CommentViewCountTextUpdateUseCase_Factory();
  }

  public static CommentViewCountTextUpdateUseCase newInstance() {
    return new CommentViewCountTextUpdateUseCase();
  }
}
