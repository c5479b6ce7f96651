package com.priririx.liberty.services;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.app.Service;
import dagger.android.ServiceKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * This is used by Dagger.Android to inject the Android part of ReceiverService
 */
@dagger.Module(subcomponents = com.priririx.liberty.services.ReceiverService_Module_Contribute.ReceiverServiceSubcomponent.class)
public abstract class ReceiverService_Module_Contribute {

  /**
   * The private constructor keeps the module from being instantiated; it exists only for its
   * annotation.
   */
  private ReceiverService_Module_Contribute() {
  }

  /**
   * This is used by Dagger.Android to link the service with its Dagger injection module
   */
  @Subcomponent
  public interface ReceiverServiceSubcomponent extends AndroidInjector<ReceiverService> {

    /**
     * Dagger.Android uses this builder to create a subcomponent for each ReceiverService it
     * injects.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ReceiverService> { }

  }

  @Binds
  @IntoMap
  @ServiceKey(ReceiverService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
    ReceiverServiceSubcomponent.Builder builder);
}
