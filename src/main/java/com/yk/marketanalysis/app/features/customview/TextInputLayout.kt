/*
 * Compound form field that inflates a label TextView, an EditText and an optional trailing
 * ImageView into itself, reading its styled XML attributes into fields during construction and
 * pushing them onto the children in onFinishInflate. The fields hold what the child views need,
 * because those views exist only after inflation; later setters update both the field and the
 * matching child, looking the child up by id on every call. The label TextView also serves as the
 * error line: setError replaces its text and color, and any edit to the EditText restores the
 * label through hideError. A single outside TextWatcher is relayed from the EditText's own
 * watcher.
 */
package com.yk.marketanalysis.app.features.customview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import com.yk.marketanalysis.R

/**
 * Only a constructor taking an AttributeSet is declared, so the view is built from XML layouts,
 * which is also the path that calls onFinishInflate.
 */
class TextInputLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    @ColorInt
    private var hintColor = 0

    @ColorInt
    private var labelColor = 0
    private var hint: String? = ""
    private var label: String? = ""

    @StyleRes
    private var textAppearance = 0

    @ColorInt
    private var textColor = 0
    private var text: String? = ""

    @ColorInt
    private var errorColor = 0
    private var error: String? = ""
    private var isCursorVisible = true
    /**
     * -1 marks inputType, imeOptions and maxLines as not given in XML, and onFinishInflate then
     * leaves the EditText's own value in place.
     */
    private var inputType = -1
    /**
     * An empty string means no DigitsKeyListener is installed.
     */
    private var digits: String? = ""
    private var imeOptions = -1
    /**
     * Built from android:maxLength as a single LengthFilter, e.g. maxLength 10 gives
     * [LengthFilter(10)]; null leaves the EditText's filters alone, and a non-null array replaces
     * them all.
     */
    private var inputFilters: Array<InputFilter>? = null
    private var maxLines = -1
    private var background = R.drawable.bg_white_round_corner_4
    @DrawableRes
    private var drawable = 0
    /**
     * Only one outside watcher is kept; addTextChangedListener replaces the previous one instead
     * of adding to it.
     */
    private var textWatcher: TextWatcher? = null

    init {
        init(context, attrs, 0, 0)
    }

    private fun init(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) {
        // Every value is copied out before recycle, since a TypedArray cannot be read after it is
        // recycled.
        val array = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout, defStyleAttr, defStyleRes)
        background = array.getResourceId(R.styleable.TextInputLayout_android_background, R.drawable.bg_white_round_corner_4)
        hintColor = array.getColor(R.styleable.TextInputLayout_hintColor, ContextCompat.getColor(context, R.color.grey))
        labelColor = array.getColor(R.styleable.TextInputLayout_labelColor, ContextCompat.getColor(context, R.color.textColorPrimary))
        hint = array.getString(R.styleable.TextInputLayout_hint)
        label = array.getString(R.styleable.TextInputLayout_label)
        textAppearance = array.getResourceId(R.styleable.TextInputLayout_android_textAppearance, -1)
        textColor = array.getColor(R.styleable.TextInputLayout_textColor, ContextCompat.getColor(context, R.color.textColorPrimary))
        text = array.getString(R.styleable.TextInputLayout_text)
        errorColor = array.getColor(R.styleable.TextInputLayout_errorColor, ContextCompat.getColor(context, R.color.error_color))
        error = array.getString(R.styleable.TextInputLayout_error)
        isEnabled = array.getBoolean(R.styleable.TextInputLayout_android_enabled, true)
        isFocusable = array.getBoolean(R.styleable.TextInputLayout_android_focusable, true)
        isCursorVisible = array.getBoolean(R.styleable.TextInputLayout_android_cursorVisible, true)
        drawable = array.getResourceId(R.styleable.TextInputLayout_drawable, 0)
        // The hasValue checks keep the sentinels when an attribute is absent, so a value set in
        // XML is told apart from the default.
        if (array.hasValue(R.styleable.TextInputLayout_android_inputType))
            inputType = array.getInt(R.styleable.TextInputLayout_android_inputType, -1)
        if (array.hasValue(R.styleable.TextInputLayout_android_digits))
            digits = array.getString(R.styleable.TextInputLayout_android_digits) ?: ""
        if (array.hasValue(R.styleable.TextInputLayout_android_imeOptions))
            imeOptions = array.getInt(R.styleable.TextInputLayout_android_imeOptions, -1)
        if (array.hasValue(R.styleable.TextInputLayout_android_maxLength))
            inputFilters = arrayOf(InputFilter.LengthFilter(array.getInt(R.styleable.TextInputLayout_android_maxLength, 0)))
        if (array.hasValue(R.styleable.TextInputLayout_android_maxLines))
            maxLines = array.getInt(R.styleable.TextInputLayout_android_maxLines, 1)
        array.recycle()
        // The children are only configured later, in onFinishInflate, once all the fields above
        // are filled.
        View.inflate(context, R.layout.text_input_layout, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<LinearLayout>(R.id.llTextInputLayout).background = ContextCompat.getDrawable(context, background)
        findViewById<TextView>(R.id.tv).text = label
        findViewById<EditText>(R.id.edt).setTextAppearance(textAppearance)
        if (drawable != 0) {
            findViewById<ImageView>(R.id.iv).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv).setImageResource(drawable)
        } else {
            findViewById<ImageView>(R.id.iv).visibility = View.GONE
        }
        // The relay is attached before setText below, so the initial text already passes through
        // it and runs hideError.
        findViewById<EditText>(R.id.edt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (textWatcher != null) {
                    textWatcher!!.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (textWatcher != null) {
                    textWatcher!!.onTextChanged(s, start, count, after)
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Because this runs on every change, an error stays visible only until the next
                // edit or setText.
                hideError()
                if (textWatcher != null) {
                    textWatcher!!.afterTextChanged(s)
                }
            }
        })
        findViewById<EditText>(R.id.edt).isEnabled = isEnabled
        findViewById<EditText>(R.id.edt).isFocusable = isFocusable
        findViewById<EditText>(R.id.edt).isFocusableInTouchMode = isFocusable
        findViewById<EditText>(R.id.edt).isCursorVisible = isCursorVisible
        if (inputType != -1)
            findViewById<EditText>(R.id.edt).inputType = inputType
        if (digits != "")
            findViewById<EditText>(R.id.edt).keyListener = DigitsKeyListener.getInstance(digits)
        if (imeOptions != -1)
            findViewById<EditText>(R.id.edt).imeOptions = imeOptions
        if (maxLines != -1)
            findViewById<EditText>(R.id.edt).setMaxLines(maxLines)
        if (inputFilters != null)
            findViewById<EditText>(R.id.edt).filters = inputFilters
        findViewById<EditText>(R.id.edt).hint = hint
        findViewById<EditText>(R.id.edt).setText(text)
        // Puts the cursor after the last character, e.g. at index 3 for "abc".
        findViewById<EditText>(R.id.edt).setSelection(findViewById<EditText>(R.id.edt).text.length)
    }

    fun getHint() = hint

    fun setHint(hint: String) {
        this.hint = hint
        findViewById<EditText>(R.id.edt).hint = hint
    }

    /**
     * Undoes setError by restoring the label text, label color and hint color, and reapplies the
     * stored hint.
     */
    fun hideError() {
        findViewById<TextView>(R.id.tv).setTextColor(labelColor)
        findViewById<TextView>(R.id.tv).text = label
        findViewById<EditText>(R.id.edt).setHintTextColor(hintColor)
        findViewById<EditText>(R.id.edt).hint = hint
    }

    /**
     * Only the label color is reset here; the afterTextChanged relay fired by setText then runs
     * hideError for the rest.
     */
    fun setText(text: String) {
        this.text = text
        findViewById<TextView>(R.id.tv).setTextColor(labelColor)
        findViewById<EditText>(R.id.edt).setText(text)
        findViewById<EditText>(R.id.edt).setSelection(findViewById<EditText>(R.id.edt).text.length)
    }

    fun getText() = findViewById<EditText>(R.id.edt).text.toString()

    /**
     * The hint text itself is left unchanged; only its color switches to errorColor.
     */
    fun setError(error: String) {
        this.error = error
        findViewById<TextView>(R.id.tv).setTextColor(errorColor)
        findViewById<TextView>(R.id.tv).text = error
        findViewById<EditText>(R.id.edt).setHintTextColor(errorColor)
    }

    fun getError() = error

    fun setInputType(inputType: Int) {
        this.inputType = inputType
        findViewById<EditText>(R.id.edt).inputType = inputType
    }

    /**
     * Reads from the EditText rather than the field, so it reflects changes made directly on
     * getEditText().
     */
    fun getInputType() = findViewById<EditText>(R.id.edt).inputType

    fun setTransformationMethod(method: TransformationMethod?) {
        findViewById<EditText>(R.id.edt).transformationMethod = method
        // Moves the cursor back to the end after the transformation method is swapped, e.g. when
        // toggling masked input.
        findViewById<EditText>(R.id.edt).setSelection(findViewById<EditText>(R.id.edt).text.toString().length)
    }

    fun getTransformationMethod(): TransformationMethod? {
        return findViewById<EditText>(R.id.edt).transformationMethod
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        this.textWatcher = textWatcher
    }

    fun getEditText() = findViewById<EditText>(R.id.edt)

    /**
     * Registers l on both the EditText and this layout, so taps on the field and on the container
     * reach the same listener.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        findViewById<EditText>(R.id.edt).setOnClickListener(l)
        super.setOnClickListener(l)
    }

    fun setDrawableOnClickListener(onClickListener: OnClickListener) {
        findViewById<ImageView>(R.id.iv).setOnClickListener { v -> onClickListener.onClick(v) }
    }

    /**
     * Unlike onFinishInflate, this does not touch visibility, so an icon that was GONE because XML
     * set no drawable stays hidden.
     */
    fun setDrawable(@DrawableRes drawableRes: Int) {
        this.drawable = drawableRes
        findViewById<ImageView>(R.id.iv).setImageResource(drawableRes)
    }

    fun setLabel(label: String) {
        this.label = label
        findViewById<TextView>(R.id.tv).text = label
    }

    /**
     * The background goes to the inner llTextInputLayout container, not to this outer view.
     */
    override fun setBackgroundResource(backgroundRes: Int) {
        this.background = backgroundRes
        findViewById<LinearLayout>(R.id.llTextInputLayout).background = ContextCompat.getDrawable(context, background)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Called from init before the layout is inflated, when the child views don't exist yet
        if (findViewById<EditText>(R.id.edt) != null)
            // Enabled restores textColor and clears any color filter on the icon; disabled shows
            // the text in hintColor and leaves the icon as is.
            if (enabled) {
                findViewById<EditText>(R.id.edt).setTextColor(textColor)
                findViewById<ImageView>(R.id.iv).colorFilter = null
            } else {
                findViewById<EditText>(R.id.edt).setTextColor(hintColor)
            }
    }
}
