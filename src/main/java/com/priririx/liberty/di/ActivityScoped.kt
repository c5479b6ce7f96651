/*
 * Dagger scope: bindings tagged with it keep one instance per component carrying it.
 */
package com.priririx.liberty.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScoped
