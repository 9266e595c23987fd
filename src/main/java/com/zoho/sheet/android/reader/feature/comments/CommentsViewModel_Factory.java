/*
 * Builds ready CommentsViewModel instances for Dagger. get creates one with the no-argument
 * constructor, then sets its five dependencies from the stored providers through
 * CommentsViewModel_MembersInjector's static methods, then calls initTaskObserver. The factory
 * keeps only the providers, so every get call yields a new view model while each dependency comes
 * from its own binding.
 */
package com.zoho.sheet.android.reader.feature.comments;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommentsViewModel_Factory implements Factory<CommentsViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  /**
   * Provides the CommentViewCountTextUpdateUseCase that ends up in the view model's
   * likeViewvalidationUseCase field.
   */
  private final Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider;

  private final Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider;

  public CommentsViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider, Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.fetchPhotoUsingZUIDTaskProvider = fetchPhotoUsingZUIDTaskProvider;
    this.likeViewvalidationUseCaseProvider = likeViewvalidationUseCaseProvider;
    this.commentViewTypeUseCaseProvider = commentViewTypeUseCaseProvider;
  }

  /**
   * These steps repeat CommentsViewModel_MembersInjector.injectMembers one by one rather than
   * calling it, so adding or reordering a dependency means changing both places. initTaskObserver
   * comes last so it can use workbook, context and the other fields.
   */
  @Override
  public CommentsViewModel get() {
    CommentsViewModel instance = newInstance();
    CommentsViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CommentsViewModel_MembersInjector.injectContext(instance, contextProvider.get());
    CommentsViewModel_MembersInjector.injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    CommentsViewModel_MembersInjector.injectLikeViewvalidationUseCase(instance, likeViewvalidationUseCaseProvider.get());
    CommentsViewModel_MembersInjector.injectCommentViewTypeUseCase(instance, commentViewTypeUseCaseProvider.get());
    CommentsViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Wraps the five providers in a new factory without calling any of them.
   */
  public static CommentsViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider, Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    return new CommentsViewModel_Factory(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, likeViewvalidationUseCaseProvider, commentViewTypeUseCaseProvider);
  }

  /**
   * Static, so callers can make a bare view model without providers; none of the five fields is
   * assigned here and initTaskObserver is not called.
   */
  public static CommentsViewModel newInstance() {
    return new CommentsViewModel();
  }
}
