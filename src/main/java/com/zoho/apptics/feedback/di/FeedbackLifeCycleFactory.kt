/*
 * Each call to invoke builds a new FeedbackAppLifeCycle from the core app context and the shake
 * detector held by AppticsFeedbackGraph.
 */
package com.zoho.apptics.feedback.di

import com.zoho.apptics.core.AppticsCore
import com.zoho.apptics.feedback.FeedbackAppLifeCycle

internal object FeedbackLifeCycleFactory : () -> FeedbackAppLifeCycle {

    override fun invoke(): FeedbackAppLifeCycle {
        return FeedbackAppLifeCycle(
            AppticsCore.context,
            AppticsFeedbackGraph.shakeDetector
        )
    }

}
