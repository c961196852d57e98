/*
 * Wraps a report-call token, with type fixed to the report-call constant.
 */
package com.galrinex.sdk.model.request

internal class ReportCallMessage(val reportCallToken: String) {
    val type: String = SIG_REPORT_CALL
}
