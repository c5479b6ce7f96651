/*
 * Lets the user edit an input's name. The name is prefilled from the fragment arguments and cut to
 * 16 characters, and it is checked before it is passed on. Values set by newInstance are read back
 * through private getters on every use. The view model is resolved in onAttach and handed to
 * HomeFragment through requireViewModel. When the user confirms, onDoneAction validates the text,
 * and saveName asks the router for the save screen; a save timeout reported back in
 * onActivityResult shows an error dialog.
 */
package com.priririx.liberty.ui.home.nameinput

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyLabelInputWidget
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.common.widgets.InputLabelInputWidget
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.saveinput.SaveInputFragment
import dagger.android.ContributesAndroidInjector

class NameInputFragment : HomeFragment(), LibertyLabelInputWidget.Listener {

    companion object {

        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_NAME = "ARG_NAME"
        private const val ARG_IMAGE_VALUE = "ARG_IMAGE_VALUE"
        private const val ARG_FOR_ANALOG = "ARG_FOR_ANALOG"
        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"

        /**
         * Every getter below reads these keys with !!, so a fragment built without this method
         * throws on first access to nodeId, name or imageValue.
         */
        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String, name: String, imageValue: String, forAnalog: Boolean): NameInputFragment {
            val f = NameInputFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_FOR_OOBE, forOOBE)
            bundle.putString(ARG_NODE_ID, nodeId)
            bundle.putString(ARG_NAME, name)
            bundle.putString(ARG_IMAGE_VALUE, imageValue)
            bundle.putBoolean(ARG_FOR_ANALOG, forAnalog)
            f.arguments = bundle
            return f
        }
    }

    /**
     * Dagger generates a fragment-scoped injector for this fragment that also installs the
     * ViewModelModule bindings.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): NameInputFragment
    }

    override
    fun getLayoutRes(): Int {
        return R.layout.fragment_name_input
    }

    override
    fun getAppBarLayout(): LibertyAppBarLayout? {
        // Relies on view!!, so it may only be called while the fragment's view exists.
        return view!!.findViewById(R.id.fragment_name_input_appbar)
    }

    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    private val name: String
        get() = arguments!!.getString(ARG_NAME)!!

    private val imageValue: String
        get() = arguments!!.getString(ARG_IMAGE_VALUE)!!

    private val isForAnalog: Boolean
        get() = arguments!!.getBoolean(ARG_FOR_ANALOG)

    private val isForOOBE: Boolean
        get() = arguments!!.getBoolean(ARG_FOR_OOBE)

    /**
     * Assigned in onAttach; requireViewModel throws if it is called before that.
     */
    private lateinit var viewModel: NameInputViewModel

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SaveInputFragment.REQUEST_CODE) {
            // Every other result value is ignored; only a save timeout shows a dialog.
            val result = LibertyResult.from(resultCode)
            when (result) {
                LibertyResult.SaveInputTimeout -> showOkDialog(OkDialog.showErrorDialogForSaveInputTimeout(this))
                else -> {
                    // DO nothing
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The provider is scoped to this fragment, so the same NameInputViewModel instance is
        // returned for as long as the fragment lives.
        viewModel = ViewModelProviders
                .of(this, viewModelFactory)
                .get(NameInputViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the OOBE flow the app bar keeps its layout title; otherwise the title names the
        // analogue or optical input.
        if (!isForOOBE) {
            val appBar = this.view!!.findViewById<LibertyAppBarLayout>(R.id.fragment_name_input_appbar)
            if (isForAnalog) {
                appBar?.setText(getString(R.string.analogue_in))
            } else {
                appBar?.setText(getString(R.string.optical_in))
            }

        }
        // set name
        val widget: InputLabelInputWidget? = this.view!!.findViewById(R.id.fragment_name_input_input)
        if (widget != null) {
            // Clamps the prefill to the 16-character limit: a 20-character name shows its first 16
            // characters, while a 5-character name stays whole.
            val max = 16.coerceAtMost(name.length)
            val cut = name.substring(0, max)
            widget.setValue(cut)
        }
        // Focus and the listener are applied after the value is set; each call is skipped if the
        // widget is absent from the layout.
        this.view!!.findViewById<InputLabelInputWidget>(R.id.fragment_name_input_input)?.requestFocus()
        this.view!!.findViewById<InputLabelInputWidget>(R.id.fragment_name_input_input)?.focus()
        this.view!!.findViewById<InputLabelInputWidget>(R.id.fragment_name_input_input)?.setListener(this)
    }

    override fun onDestroyView() {
        val widget: InputLabelInputWidget? = view!!.findViewById(R.id.fragment_name_input_input)
        // Runs before super.onDestroyView() so the keyboard is closed while view!! still resolves.
        widget?.closeKeyBoard()
        super.onDestroyView()
    }

    override fun onDoneAction(value: String) {
        // The checks run in order and only the first failure is shown. For example, an empty value
        // reports emptiness and a 17-character value reports the length limit; only text that
        // passes all three checks is saved.
        if (value.isEmpty()) {
            view!!.findViewById<InputLabelInputWidget>(R.id.fragment_name_input_input)?.setError(getString(R.string.input_names_cant_be_empty))
        } else if (value.length > 16) {
            view!!.findViewById<InputLabelInputWidget>(R.id.fragment_name_input_input)?.setError(getString(R.string.input_names_are_limited_to_16_characters))
        } else if (Node.spaceNameHasInvalidSpacing(value)) {
            view!!.findViewById<InputLabelInputWidget>(R.id.fragment_name_input_input)?.setError(getString(R.string.input_names_cant_begin_or_end_with_a_space))
        } else {
            saveName(value)
        }
    }

    private fun saveName(name: String) {
        log("saveName(name= $name)")
        // Passes this fragment to the router along with the new name and every argument;
        // onActivityResult reacts only to SaveInputFragment.REQUEST_CODE.
        router.showSaveInputFragment(this, isForOOBE, nodeId, name, imageValue, isForAnalog)
    }

    /**
     * Returns null for valid text. It shares the empty and length rules with onDoneAction, but its
     * space check calls Node.spaceStartsWithSpace instead.
     */
    override fun getErrorFor(value: String): String? {
        return when {
            value.isEmpty() -> getString(R.string.input_names_cant_be_empty)
            value.length > 16 -> getString(R.string.input_names_are_limited_to_16_characters)
            Node.spaceStartsWithSpace(value) -> getString(R.string.input_names_cant_begin_or_end_with_a_space)
            else -> null
        }
    }
}
