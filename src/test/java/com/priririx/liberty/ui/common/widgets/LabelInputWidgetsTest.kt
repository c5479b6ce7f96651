/*
 * Sets text into the EditText of two label input widgets themed with AppTheme, then reads back the
 * error text shown and the text the field kept. The space widget must reject empty names, names
 * beginning with a space and names over 16 characters, cutting the long ones; the input widget is
 * only expected to cut to 16.
 */
package com.priririx.liberty.ui.common.widgets

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.EditText
import android.widget.TextView
import com.priririx.android_liberty.ui.LibertyLabelInputWidget
import com.priririx.liberty.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LabelInputWidgetsTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    // Types the text; returns the error shown and the text kept.
    private fun type(widget: LibertyLabelInputWidget, text: String): Pair<String, String> {
        val value = widget.findViewById<EditText>(R.id.widget_liberty_label_input_value)
        value.setText(text)
        return widget.findViewById<TextView>(R.id.widget_liberty_label_input_error).text.toString() to value.text.toString()
    }

    @Test
    fun spaceNamesAreNonEmptyAtMost16AndDoNotStartWithASpace() {
        val widget = SpaceLabelInputWidget(context)
        assertEquals("" to "Kitchen", type(widget, "Kitchen"))
        assertEquals(context.getString(R.string.space_names_cant_be_empty), type(widget, "").first)
        // "Seventeen characters" keeps only its first 16 characters, "Seventeen charac", and shows
        // the length error at the same time.
        assertEquals(context.getString(R.string.space_names_are_limited_to_16_characters) to "Seventeen charac",
            type(widget, "Seventeen characters"))
        assertEquals(context.getString(R.string.spaces_names_cant_begin_or_end_with_a_space), type(widget, " Den").first)
    }

    @Test
    fun inputNamesAreCutTo16() {
        val widget = InputLabelInputWidget(context)
        assertEquals("Turntable", type(widget, "Turntable").second)
        // "Record player in the den" is cut to its first 16 characters, "Record player in", while
        // "Turntable" stays whole.
        assertEquals("Record player in", type(widget, "Record player in the den").second)
    }
}
