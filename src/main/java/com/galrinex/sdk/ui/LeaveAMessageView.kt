/*
 * Builds the leave-a-message form inside a CallActivity, casting the context to it on each use, so
 * the view only works when hosted there. On inflate it wires cancel and submit through a 100 ms
 * delayed post and hides the keyboard on background taps. It shows the contact field only when
 * there is no user name or the activity's sendCodeWithRing is false, and prefills that field with
 * "@" and the name. submitMessage combines the token, the contact (empty when the field is hidden)
 * and the message, and passes the request to trySendMessage.
 */
package com.galrinex.sdk.ui

import android.content.Context
import android.os.Handler
import android.text.Html
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.beVisibleIf
import com.galrinex.sdk.extensions.value
import com.galrinex.sdk.extensions.hideKeyboard
import com.galrinex.sdk.extensions.isVisible
import com.galrinex.sdk.model.request.LeaveAMessageRequest

class LeaveAMessageView(context: Context, attrs: AttributeSet): ScrollView(context, attrs) {
    /**
     * Sent unchanged as the first field of each LeaveAMessageRequest, and nothing in this view
     * assigns it.
     */
    var token = ""

    override fun onFinishInflate() {
        super.onFinishInflate()

        val userName = (context as CallActivity).userName

        findViewById<TextView>(R.id.leave_message_cancel).setOnClickListener {
            Handler().postDelayed({
                (context as CallActivity).dismissLeaveMessage()
            }, 100L)
        }

        findViewById<Button>(R.id.leave_message_submit).setOnClickListener {
            Handler().postDelayed({
                submitMessage()
            }, 100L)
        }

        findViewById<LinearLayout>(R.id.leave_message_holder).setOnClickListener {
            (context as CallActivity).hideKeyboard()
        }

        val contactField = findViewById<CustomFontEditText>(R.id.leave_message_contact)
        contactField.beVisibleIf(userName.isEmpty() || !(context as CallActivity).sendCodeWithRing)
        if (userName.isNotEmpty()) {
            findViewById<CustomFontEditText>(R.id.leave_message_contact).setText("@$userName")
        }
    }

    fun updateCalleeName(name: String?, isUnavailable: Boolean) {
        findViewById<TextView>(R.id.leave_message_title).text = String.format(resources.getString(R.string.grv_leave_message_title), name)
        // The chosen string resource is formatted with the name and then parsed as HTML, so it can
        // carry markup.
        findViewById<TextView>(R.id.leave_message_text).text = Html.fromHtml(String.format(resources.getString(getLeaveMessageText(isUnavailable)), name))
    }

    private fun getLeaveMessageText(isUnavailable: Boolean): Int {
        return if (isUnavailable) R.string.grv_leave_message_text_unavailable else R.string.grv_leave_message_text
    }

    internal fun submitMessage() {
        val contactField = findViewById<CustomFontEditText>(R.id.leave_message_contact)
        val username = if (contactField.isVisible) findViewById<CustomFontEditText>(R.id.leave_message_contact).value else ""
        val message = findViewById<CustomFontEditText>(R.id.leave_message_message).value
        val request = LeaveAMessageRequest(token, username, message)
        (context as CallActivity).trySendMessage(request)
    }
}
