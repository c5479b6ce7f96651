/*
 * Gives its subclasses access to the Application through AndroidViewModel.
 */
package com.priririx.liberty.ui.common.viewmodels

import android.app.Application
import android.arch.lifecycle.AndroidViewModel

abstract class AbstractViewModel(application: Application) : AndroidViewModel(application)
