/*
 * Reads an EditText's text with leading and trailing whitespace trimmed.
 */
package com.galrinex.sdk.extensions

import android.widget.EditText

val EditText.value get() = text.toString().trim()
