package com.zoho.apptics.common

import com.zoho.apptics.core.AppticsCore
import kotlinx.coroutines.runBlocking

object AppticsUser {

    /**
     * @return id of the current user, or null if there is no current user.
     * */
    fun getCurrentUser(): String? = runBlocking {
        // runBlocking blocks the calling thread until the user lookup finishes.
        AppticsCore.userManager.getCurrentUser()?.userId
    }
}
