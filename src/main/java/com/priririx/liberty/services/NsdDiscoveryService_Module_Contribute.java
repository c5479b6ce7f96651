package com.priririx.liberty.services;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.app.Service;
import dagger.android.ServiceKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * Declares the subcomponent that injects NsdDiscoveryService for the Android injector.
 */
@dagger.Module(subcomponents = NsdDiscoveryService_Module_Contribute.NsdDiscoveryServiceSubcomponent.class)
public abstract class NsdDiscoveryService_Module_Contribute {
  /**
   * Never instantiated; only its annotation is read.
   */
  private NsdDiscoveryService_Module_Contribute() {}

  @Subcomponent
  public interface NsdDiscoveryServiceSubcomponent extends AndroidInjector<NsdDiscoveryService> {
    /**
     * The builder seeds the service instance before the subcomponent is built.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NsdDiscoveryService> {}
  }

  @Binds
  @IntoMap
  @ServiceKey(NsdDiscoveryService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
    NsdDiscoveryServiceSubcomponent.Builder builder);
}
