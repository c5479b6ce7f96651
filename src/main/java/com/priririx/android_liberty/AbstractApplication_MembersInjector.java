/*
 * Fills the two dispatching-injector fields of an AbstractApplication instance from providers it
 * holds from construction. injectMembers pulls one value from each provider, the activity injector
 * first and then the service injector, and hands each value to a static setter that writes the
 * field directly. The static setters can also be called on their own with an injector that is
 * already built.
 */
package com.priririx.android_liberty;

import android.app.Activity;
import android.app.Service;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AbstractApplication_MembersInjector implements MembersInjector<AbstractApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider;

  public AbstractApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.serviceInjectorProvider = serviceInjectorProvider;
  }

  public static MembersInjector<AbstractApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceInjectorProvider) {
    return new AbstractApplication_MembersInjector(
        activityInjectorProvider, serviceInjectorProvider);
  }

  @Override
  public void injectMembers(AbstractApplication instance) {
    // Each call asks both providers again, so injecting twice fetches twice, and this class caches
    // nothing between calls.
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectServiceInjector(instance, serviceInjectorProvider.get());
  }

  public static void injectActivityInjector(AbstractApplication instance,
      DispatchingAndroidInjector<Activity> activityInjector) {
    // Writes the field directly, so the field must be visible from this package; no null check is
    // made, so a null argument is stored as given.
    instance.activityInjector = activityInjector;
  }

  public static void injectServiceInjector(AbstractApplication instance,
      DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }
}
