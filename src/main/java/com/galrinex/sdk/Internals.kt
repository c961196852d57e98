package com.galrinex.sdk

import android.util.Base64
import com.galrinex.sdk.Galrinex.Companion.CALL_CODE_REGEX
import com.galrinex.sdk.Galrinex.Companion.GRV_INIT_INVALID_CALL_CODE
import com.galrinex.sdk.Galrinex.Companion.GRV_INIT_MISSING_CALL_CODE
import com.galrinex.sdk.Galrinex.Companion.GRV_INIT_MISSING_CLIENT_ID
import com.galrinex.sdk.Galrinex.Companion.GRV_INIT_OK
import com.galrinex.sdk.interfaces.CallActions

class Internals {
    companion object {
        /**
         * This is null while no call is running. The Galrinex control functions then do nothing.
         */
        internal var callActions: CallActions? = null

        /**
         * initCall overwrites this on every launch. It can be true only for the Galrinex or Shuffle
         * app.
         */
        internal var isDebug: Boolean = false

        internal val EXTRA_SHUFFLE_UID = "galrinex.private.SHUFFLE_UID"
        internal val EXTRA_SHOW_SHUFFLE_HINTS = "galrinex.private.SHOW_SHUFFLE_HINTS"
        internal val EXTRA_IS_DEBUG = "galrinex.private.IS_DEBUG"
        internal val EXTRA_GCM_TOKEN = "galrinex.private.GCM_TOKEN"
        internal val EXTRA_DIRECT_CODE = "galrinex.private.DIRECT_CODE"
        internal val EXTRA_USER_NAME = "galrinex.private.USER_NAME"
        internal val EXTRA_USER_TOKEN = "galrinex.private.USER_TOKEN"
        internal val EXTRA_SEND_CODE_WITH_RING = "galrinex.private.SEND_CODE_WITH_RING"
        internal val EXTRA_REFERRER = "galrinex.private.REFERRER"
        internal val EXTRA_IS_CALLEE = "galrinex.private.IS_CALLEE"

        /**
         * GALRINEX SIGNATURE
         */
        internal val galrinexSignature: String
            get() = "i9Spa0xZtUsDyv".reversed().toString() + String(
                    Base64.decode("PUU0dE9ZalRhZ2xYd3U=", Base64.DEFAULT)
            ).reversed().toString()

        /**
         * GALRINEX_DEV SIGNATURE
         */
        internal val galrinexDevSignature: String
            get() = String(
                    Base64.decode("RFJzZ1JLeDg5a0ZIcg==", Base64.DEFAULT)
            ) + String(
                    Base64.decode(
                    "9sWbBVlR1hjMkZzZ1xWU"
                            .reversed().toString(),
                        Base64.DEFAULT
                    )
            )

        /**
         * SHUFFLE SIGNATURE
         */
        internal val shuffleSignature: String
            get() = "KBqWb487iR".reversed().toString() + String(
                    Base64.decode(
                            "9U1RiFzNrhVOF5GRZt2YYZES".reversed().toString(),
                            Base64.DEFAULT
                    )
            )

        /**
         * SHUFFLE_DEV SIGNATURE
         */
        internal val shuffleDevSignature: String
            get() = String(
                    Base64.decode(
                            "TnRjOHFHaXJMWmFUQWNZVDNQRg==",
                            Base64.DEFAULT
                    )
            ) + String(
                    Base64.decode(
                            "9QDbXtSNIpGa".reversed().toString(),
                            Base64.DEFAULT
                    )
            )

        /**
         * Only emptiness is checked. The Builder trims the value first, so a client ID made only
         * of spaces ends up empty and is rejected.
         */
        internal fun validateApiAuth(clientId: String): String {
            if (clientId.isEmpty()) {
                return GRV_INIT_MISSING_CLIENT_ID
            }

            return GRV_INIT_OK
        }

        /**
         * Call code should satisfy the following conditions:
         * - not be missing;
         * - contain only latin characters and numbers.
         *
         * Shuffle code should satisfy the following conditions:
         * - contain only latin characters and numbers;
         */
        internal fun validateCallCode(
                callCode: String,
                isShuffleApp: Boolean,
                isGalrinexApp: Boolean
        ): String {
            // Can be empty for the Shuffle app
            if (callCode.isEmpty()) {
                // An empty code is allowed only for Shuffle. The Galrinex app and other apps get
                // MISSING_CALL_CODE.
                if (!isShuffleApp) {
                    return GRV_INIT_MISSING_CALL_CODE
                }
            } else if (!isGalrinexApp) {
                if (!isCodeValid(callCode)) {
                    return GRV_INIT_INVALID_CALL_CODE
                }
            }

            return GRV_INIT_OK
        }

        internal fun isCodeValid(callCode: String): Boolean {
            // Only one leading "@" is removed: "@abc" is valid, "@@abc" is not, and "@" alone
            // becomes empty and fails, because the regex needs at least one character.
            val code = callCode.removePrefix("@")

            return code.matches(Regex(CALL_CODE_REGEX))
        }
    }
}
