/*
 * Boolean callback that ignores its argument, for use as a default.
 */
package com.galrinex.sdk.ui

object NoOpBooleanAction : (Boolean) -> Unit {

    override fun invoke(b: Boolean) { }
}
