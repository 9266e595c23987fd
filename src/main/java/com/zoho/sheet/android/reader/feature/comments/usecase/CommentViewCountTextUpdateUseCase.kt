/*
 * Chooses the text for a comment's like or reply counter, returning a numeric prefix and a string
 * resource id. A positive count gives "N " with a singular or plural label, while null, zero or
 * negative gives an empty prefix with the singular label.
 */
package com.zoho.sheet.android.reader.feature.comments.usecase

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

@ViewModelScope
class CommentViewCountTextUpdateUseCase @Inject constructor() {

    fun getCountViewText(counts: Int?, isLikeCount: Boolean): Pair<String, Int> {
        // Stays empty unless the count is positive, so no number is shown.
        var countVisibility = ""

        val counterStringId = when {
            counts != null && counts > 0 ->
                when {

                    // For example, 1 like gives ("1 ", like_label), and 3 replies gives ("3 ",
                    // replies_label).
                    counts == 1 ->
                        if (isLikeCount) {
                            R.string.like_label
                        } else {
                            R.string.reply_label
                        }.also { countVisibility = "$counts " }
                    else ->
                        if (isLikeCount) {
                            R.string.likes_label
                        } else {
                            R.string.replies_label
                        }.also { countVisibility = "$counts " }
                }
            else ->
                if (isLikeCount) {
                    R.string.like_label
                } else {
                    R.string.reply_label
                }
        }

        return Pair(countVisibility, counterStringId)
    }
}
