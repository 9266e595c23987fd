package com.zoho.sheet.android.reader.feature.comments.usecase

import javax.inject.Inject

/**
 * The row type of a comment in the comments list: 0 a discussion, 1 a reply with text, 2 a status row (a reply with
 * no text: resolved or reopened). Only the detailed view of one discussion (layout type 3) has replies and status rows.
 */
class CommentViewTypeValidationUseCase @Inject constructor() {

    interface CommentViewTypeUseCaseInput {
        fun getAdapterLayoutType(): Int
        fun getCommentContent(): String?
        fun getEditComment(): Boolean
        fun getReplyMode(): Boolean
    }

    fun getCommentViewType(input: CommentViewTypeUseCaseInput): Int {
        if (input.getAdapterLayoutType() != 3 || !input.getReplyMode()) {
            return 0
        }
        return if (input.getCommentContent() == null) 2 else 1
    }
}
