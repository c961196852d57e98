/*
 * Loads typefaces from assets named by two XML attributes, one for text and one for hint, and
 * switches between them as the field becomes empty or not. The attribute constructors read both
 * names and apply them, with the hint font set last, so an empty field starts in it. onTextChanged
 * then picks the hint font for empty content and the text font otherwise. Both loaders set the
 * view's typeface, and on failure log the error and return false, leaving the previous typeface in
 * place.
 */
package com.galrinex.sdk.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.galrinex.sdk.R
import com.galrinex.sdk.extensions.logCs

internal open class CustomFontEditText : AppCompatEditText, TextWatcher {

    private var customFont: String? = null
    private var customHintFont: String? = null

    constructor(context: Context) : super(context)

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Only the attribute constructors read the font names; the context-only constructor leaves
        // both null, so onTextChanged skips its switch.
        setCustomFontEdittext(context, attrs)
    }

    @SuppressLint("Recycle")
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setCustomFontEdittext(context, attrs)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Reapplies the hint font after inflation, then assigns the hint to itself.
        setCustomFontEdittextHint(context, customHintFont!!)
        hint = hint
    }

    private fun setCustomFontEdittext(ctx: Context, attrs: AttributeSet) {
        val ta = ctx.obtainStyledAttributes(attrs, R.styleable.GrvCustomFontEditText)
        customFont = ta.getString(R.styleable.GrvCustomFontEditText_edittextfont)
        customHintFont = ta.getString(R.styleable.GrvCustomFontEditText_edittextfontHint)

        setCustomFontEdittext(ctx, customFont!!)
        setCustomFontEdittextHint(ctx, customHintFont!!)
        // The styled attribute array is recycled only after both fonts are applied.
        ta.recycle()
    }

    fun setCustomFontEdittext(ctx: Context, asset: String): Boolean {
        try {
            // createFromAsset throws for an asset it cannot load; that case is caught and reported
            // as false.
            typeface = Typeface.createFromAsset(ctx.assets, asset)
            return true
        } catch (e: Exception) {
            e.logCs()
            return false
        }
    }

    fun setCustomFontEdittextHint(ctx: Context, asset: String): Boolean {
        try {
            typeface = Typeface.createFromAsset(ctx.assets, asset)
            return true
        } catch (e: Exception) {
            e.logCs()
            return false
        }
    }

    public override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        // If input text is empty set hint typeface
        // In case it is not accented
        if (customFont != null && customHintFont != null) {
            // TODO fix setCustomFontEdittextHint to set text font
            setCustomFontEdittextHint(context, if (text.isEmpty()) customHintFont!! else customFont!!)
        }
    }

    /**
     * Required by TextWatcher; no work is done here or in beforeTextChanged.
     */
    override fun afterTextChanged(s: Editable) {

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

}
