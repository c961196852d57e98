/*
 * Renders a call's chat panel: the input field drives the send button, and a tap on send builds an
 * outgoing message, appends it locally and forwards it through callFragment. Messages are appended
 * to a RecyclerListView and grouped by sender: the first message of a new sender is preceded by a
 * spacer and shows an avatar, and repeats from the same sender hide it. The lastMessageFrom field
 * carries the grouping across calls, and addChatMessages resets it when the list is rebuilt.
 * Sender colors and avatars live in callFragment's maps and are created on first use, so
 * callFragment must be set before any message is sent or handled.
 */
package com.galrinex.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.afterTextChangedEvent
import com.galrinex.sdk.extensions.beInvisibleIf
import com.galrinex.sdk.extensions.beOpaqueIf
import com.galrinex.sdk.extensions.value
import com.galrinex.sdk.fragments.CallFragment
import com.galrinex.sdk.model.ChatAvatar
import com.galrinex.sdk.model.ChatMessage
import com.galrinex.sdk.model.SENDER
import com.galrinex.sdk.utils.EmojiUtils

@SuppressLint("ViewConstructor")
internal class ChatView(context: Context, attrs: AttributeSet) : RxLayout(context, attrs) {
    lateinit var incomingSolidBg: Drawable
    lateinit var outgoingSolidBg: Drawable
    /**
     * Sender id of the last appended message, compared against each new message to decide
     * grouping.
     */
    private var lastMessageFrom = ""

    /**
     * When false, message bubbles get solid backgrounds copied from incomingSolidBg or
     * outgoingSolidBg as each item is built.
     */
    internal var isTransparent = true

    /**
     * Together with non-empty input, this gates the send button.
     */
    private var isConnectionOK: Boolean = true
    private var appColor: Int = 0
    internal var callFragment: CallFragment? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        val res = context.resources
        incomingSolidBg = res.getDrawable(R.drawable.grv_ic_chat_bubble_incoming)
        outgoingSolidBg = res.getDrawable(R.drawable.grv_ic_chat_bubble_outgoing)

        appColor = res.getColor(R.color.grv_primary)

        // Starting the stream with an empty string runs the check once at inflation, so the button
        // starts disabled; trimming makes whitespace-only input count as empty.
        bind(afterTextChangedEvent(R.id.chat_screen_message_input)
                .startWith("")) { checkSendButton(it.trim()) }

        // send message
        findViewById<Button>(R.id.chat_screen_send_btn).setOnClickListener {
            val messageInput = findViewById<CustomFontEditText>(R.id.chat_screen_message_input)
            val message = ChatMessage(messageInput.value, incoming = false, from = SENDER)

            // The message is appended locally before the input is cleared and before it is
            // forwarded.
            handleMessage(message)

            // Clearing the input fires the text-change stream again, which disables the send
            // button.
            messageInput.setText(null as CharSequence?)

            callFragment!!.sendChatMessage(message)
        }
    }

    private fun checkSendButton(text: String) {
        val showSendButton = text.isNotEmpty() && isConnectionOK
        val sendButton = findViewById<Button>(R.id.chat_screen_send_btn)
        sendButton.beOpaqueIf(showSendButton)
        sendButton.isEnabled = showSendButton
    }

    /**
     * Re-evaluates the button against the current input, so a dropped connection disables it at
     * once.
     */
    fun setConnectionStatus(isConnectionOK: Boolean) {
        this.isConnectionOK = isConnectionOK
        checkSendButton(findViewById<CustomFontEditText>(R.id.chat_screen_message_input).value)
    }

    internal fun addChatMessages(chatMessages: ArrayList<ChatMessage>) {
        // Resetting the sender lets the first replayed message start a new group with its spacer
        // and avatar.
        lastMessageFrom = ""

        findViewById<RecyclerListView>(R.id.chat_messages).clear()

        for (message in chatMessages) {
            handleMessage(message)
        }
    }

    internal fun handleMessage(chatMessage: ChatMessage) {
        val messagesView = findViewById<RecyclerListView>(R.id.chat_messages)
        // Example: senders A, A, B produce spacer, A with avatar, A without avatar, spacer, B with
        // avatar.
        val fromSameSender = chatMessage.from == lastMessageFrom
        if (!fromSameSender) messagesView.add(space())

        messagesView.scrollBottom()

        // Updated before the item is built; the grouping flag was already captured above.
        lastMessageFrom = chatMessage.from
        messagesView.add(message(chatMessage, fromSameSender))
    }

    internal fun refreshAvatars() {
        // Notifies the adapter that every item changed, so rows are bound again against the
        // current avatar map.
        findViewById<RecyclerListView>(R.id.chat_messages).adapter!!.notifyDataSetChanged()
    }

    // -------------------------------------------------------------------------------------
    // Items
    // -------------------------------------------------------------------------------------

    private fun message(chatMessage: ChatMessage, fromSameSender: Boolean): ListItem {
        // make sure the sender has a color and an avatar
        val id = chatMessage.from
        val fragment = callFragment!!
        // A new sender gets a color from its party order and a placeholder avatar whose isImage is
        // false until replaced elsewhere.
        if (!fragment.participantColors.containsKey(id))
            fragment.assignUserColor(id, chatMessage.partyOrder)
        if (!fragment.participantAvatars.containsKey(id)) {
            val drawable = fragment.resources.getDrawable(R.drawable.grv_avatar_small)
            fragment.participantAvatars.put(id, ChatAvatar(drawable, false))
        }
        // The color is read now, while the avatar is looked up inside the item block.
        val color = callFragment!!.participantColors[id]!!

        return if (chatMessage.incoming) {
            R.layout.grv_chat_incoming_item showAs {
                // get avatar
                val avatar = callFragment!!.participantAvatars[id]!!

                val avatarView = findViewById<ImageView>(R.id.message_incoming_avatar)
                // Repeat messages from the same sender hide the avatar and clear its drawable.
                avatarView.beInvisibleIf(fromSameSender)

                avatarView.setImageDrawable(
                        if (fromSameSender) null else
                            avatar.drawable
                )

                findViewById<TextView>(R.id.message_incoming_text).text = EmojiUtils.replaceInText(chatMessage.message)

                if (!isTransparent) {
                    // newDrawable from the constant state gives each bubble its own drawable
                    // instance instead of one shared object.
                    findViewById<LinearLayout>(R.id.message_incoming_text_background).background = incomingSolidBg.constantState!!.newDrawable()
                    // Only incoming bubbles recolor their links with the primary color.
                    findViewById<TextView>(R.id.message_incoming_text).setLinkTextColor(appColor)
                }

                // A real image has its padding removed to fill the view; a placeholder is tinted
                // with the sender's color through SRC_IN on the view's background.
                if (avatar.isImage) // make it big
                    avatarView.setPadding(0, 0, 0, 0)
                else
                    avatarView.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        } else {
            R.layout.grv_chat_outgoing_item showAs {
                // get avatar
                val avatar = callFragment!!.participantAvatars[id]!!

                val avatarView = findViewById<ImageView>(R.id.message_outgoing_avatar)
                avatarView.beInvisibleIf(fromSameSender)

                avatarView.setImageDrawable(
                        if (fromSameSender) null else
                            avatar.drawable
                )

                findViewById<TextView>(R.id.message_outgoing_text).text = EmojiUtils.replaceInText(chatMessage.message)

                if (!isTransparent)
                    findViewById<LinearLayout>(R.id.message_outgoing_text_background).background = outgoingSolidBg.constantState!!.newDrawable()

                if (avatar.isImage) // make it big
                    avatarView.setPadding(0, 0, 0, 0)
                else
                    avatarView.background.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Spacer item with no binding work, inserted before each new sender's group.
     */
    private fun space() = R.layout.grv_chat_space showAs {}
}
