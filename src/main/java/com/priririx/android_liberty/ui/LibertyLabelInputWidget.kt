package com.priririx.android_liberty.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.priririx.android_liberty.R
import com.priririx.android_liberty.utils.KeyBoardUtil

/**
 * A label above a text field and an error line below it. The label comes from android:text and the
 * field's input type from android:inputType in the layout. By default each change asks the listener
 * for an error; subclasses may validate themselves by overriding afterTextChanged.
 */
open class LibertyLabelInputWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), TextWatcher {

    interface Listener {
        fun getErrorFor(value: String): String?
        fun onDoneAction(value: String)
    }

    private var listener: Listener? = null
    private val valueET: EditText
    private val errorTV: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_liberty_label_input, this, true)
        valueET = findViewById(R.id.widget_liberty_label_input_value)
        errorTV = findViewById(R.id.widget_liberty_label_input_error)

        // The attribute ids must be in ascending order: text, then inputType.
        val ta = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.inputType))
        try {
            findViewById<TextView>(R.id.widget_liberty_label_input_label).text = ta.getText(0)
            if (ta.hasValue(1)) valueET.inputType = ta.getInt(1, EditorInfo.TYPE_CLASS_TEXT)
        } finally {
            ta.recycle()
        }

        valueET.addTextChangedListener(this)
        valueET.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            listener?.onDoneAction(valueET.text.toString())
            true
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setValue(value: String) {
        valueET.setText(value)
        valueET.setSelection(value.length)
    }

    /**
     * An empty or null error hides the error line.
     */
    fun setError(error: String?) {
        errorTV.text = error
        errorTV.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Puts the cursor in the field and shows the keyboard for it.
     */
    fun focus() {
        valueET.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(valueET, InputMethodManager.SHOW_IMPLICIT)
    }

    fun closeKeyBoard() {
        KeyBoardUtil.closeKeyBoard(valueET)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        setError(listener?.getErrorFor(s.toString()))
    }
}
