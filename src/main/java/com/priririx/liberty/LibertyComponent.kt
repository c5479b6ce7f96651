/*
 * A singleton Dagger component over LibertyModule that injects AbstractApplication;
 * LibertyApplication builds it through Builder.create.
 */
package com.priririx.liberty

import com.priririx.android_liberty.AbstractApplication
import dagger.Component
import dagger.android.AndroidInjector
import javax.inject.Singleton

@Singleton
@Component(modules = [LibertyModule::class])
interface LibertyComponent : AndroidInjector<AbstractApplication> {
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<AbstractApplication>()
}
