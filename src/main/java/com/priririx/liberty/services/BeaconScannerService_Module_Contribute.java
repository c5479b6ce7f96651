/*
 * Dagger Android module that registers a subcomponent able to inject BeaconScannerService, and
 * binds that subcomponent's builder into the multibound map of service injector factories under
 * the BeaconScannerService class key.
 */
package com.priririx.liberty.services;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.app.Service;
import dagger.android.ServiceKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BeaconScannerService_Module_Contribute.BeaconScannerServiceSubcomponent.class)
public abstract class BeaconScannerService_Module_Contribute {
  /**
   * The private constructor keeps this abstract holder of binding declarations from being
   * instantiated.
   */
  private BeaconScannerService_Module_Contribute() {}

  @Subcomponent
  public interface BeaconScannerServiceSubcomponent extends AndroidInjector<BeaconScannerService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BeaconScannerService> {}
  }

  @Binds
  @IntoMap
  @ServiceKey(BeaconScannerService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
    BeaconScannerServiceSubcomponent.Builder builder);
}
