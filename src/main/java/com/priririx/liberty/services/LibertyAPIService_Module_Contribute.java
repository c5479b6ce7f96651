/*
 * Dagger Android module declaring a subcomponent that injects LibertyAPIService, and contributing
 * that subcomponent's builder to the map of service injector factories keyed by
 * LibertyAPIService.class.
 */
package com.priririx.liberty.services;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.app.Service;
import dagger.android.ServiceKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = LibertyAPIService_Module_Contribute.LibertyAPIServiceSubcomponent.class)
public abstract class LibertyAPIService_Module_Contribute {
  private LibertyAPIService_Module_Contribute() {}

  @Subcomponent
  public interface LibertyAPIServiceSubcomponent extends AndroidInjector<LibertyAPIService> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LibertyAPIService> {}
  }

  /**
   * The IntoMap entry under this ServiceKey is what lets a dispatching Android injector find this
   * builder for a LibertyAPIService instance.
   */
  @Binds
  @IntoMap
  @ServiceKey(LibertyAPIService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
    LibertyAPIServiceSubcomponent.Builder builder);
}
