package com.priririx.liberty.ui.home.settings

import android.support.v4.app.DialogFragment
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.ui.home.HomeActivity
import org.junit.Assert.assertTrue

/** The shown screen of the started app, as the settings tests use it. */
class Screen(val activity: HomeActivity) {
    val current get() = activity.router.getCurrentFragment()
    /**
     * The text must appear as a whole quoted string in the shown-screen dump, so a label that only
     * contains it does not match.
     */
    fun shows(text: String) = AppHost.shownScreen(activity).contains("\"$text\"")
    fun view(id: Int): View = current!!.view!!.findViewById(id)
    fun click(id: Int) = view(id).performClick()

    /** Clicks the row (or view) showing the text on the current screen, once it shows it (a list may fill later). */
    fun clickText(text: String) {
        // Depth-first search for the first shown TextView whose whole text equals the given text.
        fun find(v: View?): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        waitFor { find(current?.view) != null }
        var v: View? = find(current!!.view!!)!!
        // The click goes to the view itself or its nearest ancestor with a click listener; if none
        // has one, the `!!` below throws.
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    /** The dialog shown under that tag, if any. */
    fun dialog(tag: String) = (activity.router.getFragment(tag) as? DialogFragment)?.takeIf { it.dialog?.isShowing == true }

    /** Clicks the shown positive (or negative) button of the dialog under that tag. */
    fun answer(tag: String, positive: Boolean) = listOf("horizontal", "vertical").map {
        // Tries the horizontal and vertical button layouts and clicks whichever is shown; throws
        // if neither is.
        dialog(tag)!!.view!!.findViewById<View>(activity.resources.getIdentifier("dialog_abstract_${if (positive) "positive" else "negative"}_button_$it", "id", activity.packageName))
    }.first { it.isShown }.performClick()

    /** Types into the label input widget with that id and presses done. */
    fun type(id: Int, text: String) {
        val value = view(id).findViewById<EditText>(R.id.widget_liberty_label_input_value)
        value.setText(text)
        // Done is sent after the text is set, so the input acts on the new value.
        value.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Fails the test if the condition is not met within the given seconds.
     */
    fun waitFor(seconds: Int = 10, condition: Screen.() -> Boolean) = assertTrue(AppHost.runUntil(seconds) { condition() })

    companion object {
        /** Starts the app and opens Settings once the speaker's home is shown. */
        fun settings(): Screen {
            val screen = Screen(AppHost.start())
            // The first start gets 40 seconds, longer than the 10-second default.
            screen.waitFor(40) { shows("Office") }
            screen.activity.findViewById<View>(R.id.fragment_staging_title_settings).performClick()
            // Waits for the Settings content as well as the fragment.
            screen.waitFor { current is SettingsFragment && shows("2 devices") }
            return screen
        }
    }
}
