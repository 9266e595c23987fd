/*
 * Injects five dependencies into an existing CommentsViewModel and then starts its task observer,
 * following Dagger's MembersInjector contract. injectMembers reads one value from each stored
 * provider and passes it to a static method that assigns the view model's field.
 * CommentsViewModel_Factory.get calls these same static methods after constructing a new view
 * model, and in both paths initTaskObserver is the final step.
 */
package com.zoho.sheet.android.reader.feature.comments;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewCountTextUpdateUseCase;
import com.zoho.sheet.android.reader.feature.comments.usecase.CommentViewTypeValidationUseCase;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsViewModel_MembersInjector implements MembersInjector<CommentsViewModel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private final Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider;

  private final Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider;

  /**
   * Only stores the providers; nothing is requested from them until injectMembers.
   */
  public CommentsViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider, Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    this.workbookProvider = workbookProvider;
    this.contextProvider = contextProvider;
    this.fetchPhotoUsingZUIDTaskProvider = fetchPhotoUsingZUIDTaskProvider;
    this.likeViewvalidationUseCaseProvider = likeViewvalidationUseCaseProvider;
    this.commentViewTypeUseCaseProvider = commentViewTypeUseCaseProvider;
  }

  public static MembersInjector<CommentsViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> contextProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<CommentViewCountTextUpdateUseCase> likeViewvalidationUseCaseProvider, Provider<CommentViewTypeValidationUseCase> commentViewTypeUseCaseProvider) {
    return new CommentsViewModel_MembersInjector(workbookProvider, contextProvider, fetchPhotoUsingZUIDTaskProvider, likeViewvalidationUseCaseProvider, commentViewTypeUseCaseProvider);
  }

  /**
   * Order matters for the last call: initTaskObserver runs after workbook, context,
   * fetchPhotoUsingZUIDTask and both use cases are assigned. Calling injectMembers twice on one
   * instance reassigns every field and calls initTaskObserver a second time.
   */
  @Override
  public void injectMembers(CommentsViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectContext(instance, contextProvider.get());
    injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    injectLikeViewvalidationUseCase(instance, likeViewvalidationUseCaseProvider.get());
    injectCommentViewTypeUseCase(instance, commentViewTypeUseCaseProvider.get());
    injectInitTaskObserver(instance);
  }

  /**
   * Assigns directly to the field, so CommentsViewModel must keep workbook visible to this
   * package.
   */
  public static void injectWorkbook(CommentsViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectContext(CommentsViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectFetchPhotoUsingZUIDTask(CommentsViewModel instance, FetchPhotoUsingZUIDTask fetchPhotoUsingZUIDTask) {
    instance.fetchPhotoUsingZUIDTask = fetchPhotoUsingZUIDTask;
  }

  /**
   * Stores a CommentViewCountTextUpdateUseCase in the field likeViewvalidationUseCase without
   * checks, so a null provider value is kept as null.
   */
  public static void injectLikeViewvalidationUseCase(CommentsViewModel instance, CommentViewCountTextUpdateUseCase likeViewvalidationUseCase) {
    instance.likeViewvalidationUseCase = likeViewvalidationUseCase;
  }

  public static void injectCommentViewTypeUseCase(CommentsViewModel instance, CommentViewTypeValidationUseCase commentViewTypeUseCase) {
    instance.commentViewTypeUseCase = commentViewTypeUseCase;
  }

  /**
   * Invokes initTaskObserver with no argument; both injectMembers and the view model factory call
   * it only after the five assignments.
   */
  public static void injectInitTaskObserver(CommentsViewModel instance) {
    instance.initTaskObserver();
  }
}
