/*
 * Base Application that hands out Dagger dispatching injectors for activities and services. Both
 * fields are filled by field injection and are lateinit, so calling either accessor before
 * injection throws UninitializedPropertyAccessException.
 */
package com.priririx.android_liberty

import android.app.Activity
import android.app.Application
import android.app.Service
import android.support.annotation.CallSuper
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasServiceInjector
import javax.inject.Inject

abstract class AbstractApplication : Application(), HasActivityInjector, HasServiceInjector {

    @Inject
    protected lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    override fun activityInjector(): AndroidInjector<Activity>? = activityInjector

    @Inject
    protected lateinit var serviceInjector: DispatchingAndroidInjector<Service>

    override fun serviceInjector(): AndroidInjector<Service> = serviceInjector

    /**
     * Subclasses that override onCreate must call super.
     */
    @CallSuper
    override fun onCreate() {
        super.onCreate()
    }

}
