/*
 * Dagger module that pulls in the Android injection bindings, exposes the AbstractApplication as
 * the Application, and provides its Resources as a singleton.
 */
package com.priririx.android_liberty

import android.app.Application
import android.content.res.Resources
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Module(includes = [AndroidInjectionModule::class])
abstract class AbstractModule {

    @Binds
    @Singleton
    abstract fun application(app: AbstractApplication): Application

    @Module
    companion object {
        @Provides
        @Singleton
        @JvmStatic
        fun resources(app: Application): Resources = app.resources
    }
}
