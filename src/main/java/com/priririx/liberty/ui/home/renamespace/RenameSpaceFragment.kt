/*
 * Lets the user enter a new name for a Space passed in through the arguments. Input from
 * SpaceLabelInputWidget is validated in the Listener callbacks. A valid name sends the space and
 * new name to the router's save screen. That screen's result comes back through onActivityResult,
 * where a name clash raises a dialog.
 */
package com.priririx.liberty.ui.home.renamespace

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
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.ui.common.dialogs.OkDialog
import com.priririx.liberty.ui.common.widgets.SpaceLabelInputWidget
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.savechangedspace.SaveChangedSpaceFragment

import dagger.android.ContributesAndroidInjector

import kotlin.jvm.JvmStatic

class RenameSpaceFragment : HomeFragment(), LibertyLabelInputWidget.Listener {
    @dagger.Module
    @Suppress("unused")
    internal abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [(ViewModelModule::class)])
        abstract fun fragment(): RenameSpaceFragment
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    companion object {
        /**
         * This is how the Space is supplied; onAttach unwraps the argument with !!, so a fragment
         * created without it crashes on attach.
         */
        @JvmStatic
        fun newInstance(space: Space): RenameSpaceFragment {
            val fragment = RenameSpaceFragment()
            val args = Bundle()
            args.putParcelable(HomeFragment.ARG_SPACE, space)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: RenameSpaceViewModel
    private lateinit var space: Space

    override fun getLayoutRes(): Int {
        return R.layout.fragment_rename_space
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return view!!.findViewById(R.id.fragment_rename_space_appbar)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Read here, before any view callback, so that saveSpace has it once the user confirms a
        // name.
        space = arguments!!.getParcelable(HomeFragment.ARG_SPACE)!!
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RenameSpaceViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for the widget's callbacks, then focuses the field; the ?. calls
        // do nothing if the lookup returns null.
        this.view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_rename_space_input)?.setListener(this)
        this.view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_rename_space_input)?.focus()
    }

    /**
     * Checks run in order and stop at the first failure, so an empty value reports emptiness
     * rather than length. Only a value passing all three checks closes the keyboard and goes on to
     * save.
     */
    override fun onDoneAction(value: String) {
        when {
            value.isEmpty() -> view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_rename_space_input).setError(getString(R.string.space_names_cant_be_empty))
            Node.isSpaceNameTooLong(value) -> view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_rename_space_input).setError(getString(R.string.space_names_are_limited_to_16_characters))
            Node.spaceNameHasInvalidSpacing(value) -> view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_rename_space_input).setError(getString(R.string.spaces_names_cant_begin_or_end_with_a_space))
            else -> {
                view!!.findViewById<SpaceLabelInputWidget>(R.id.fragment_rename_space_input).closeKeyBoard()
                saveSpace(value)
            }
        }
    }

    /**
     * Returns the message for the first failing check, or null when the value passes; its third
     * check uses Node.spaceStartsWithSpace.
     */
    override fun getErrorFor(value: String): String? {
        return when {
            value.isEmpty() -> getString(R.string.space_names_cant_be_empty)
            Node.isSpaceNameTooLong(value) -> getString(R.string.space_names_are_limited_to_16_characters)
            Node.spaceStartsWithSpace(value) -> getString(R.string.spaces_names_cant_begin_or_end_with_a_space)
            else -> null
        }
    }

    private fun saveSpace(spaceName: String) {
        // Passes this fragment to the router along with the current space and the new name wrapped
        // in SpaceName. The save screen's outcome is then handled under
        // SaveChangedSpaceFragment.REQUEST_CODE below.
        router.showSaveChangedSpaceFragment(this, space, SpaceName(spaceName))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == SaveChangedSpaceFragment.REQUEST_CODE) {
            // LibertyResult.from maps the raw result code. Only RenameSpaceAlreadyExists is
            // handled here; any other result falls through the when without action.
            val response = LibertyResult.from(resultCode)
            when (response) {
                LibertyResult.RenameSpaceAlreadyExists -> {
                    val title = getString(R.string.space_already_exists)
                    val message = getString(R.string.please_use_a_different_space_name)
                    // Nothing here closes this screen, so after the dialog the user can edit the
                    // name and try again.
                    showOkDialog(OkDialog.newInstance(this, title = title, message = message))
                }
            }
        }
    }

}
