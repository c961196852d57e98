/*
 * Factory object that builds a fresh CallActivityRepository on every invocation.
 */
package com.galrinex.sdk.ui

import com.galrinex.sdk.model.CallActivityRepository

object NewCallActivityRepository : () -> CallActivityRepository {

    override fun invoke() = CallActivityRepository()
}
