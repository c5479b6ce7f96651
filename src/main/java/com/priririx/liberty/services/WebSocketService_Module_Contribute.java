package com.priririx.liberty.services;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.app.Service;
import dagger.android.ServiceKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * This is used by Dagger.Android to inject the Android part of WebSocketService
 */
@dagger.Module(subcomponents = com.priririx.liberty.services.WebSocketService_Module_Contribute.WebSocketServiceSubcomponent.class)
public abstract class WebSocketService_Module_Contribute {

  /**
   * The private constructor blocks instantiation; only the annotation matters.
   */
  private WebSocketService_Module_Contribute() {
  }

  /**
   * This is used by Dagger.Android to link the service with its Dagger injection module
   */
  @Subcomponent
  public interface WebSocketServiceSubcomponent extends AndroidInjector<WebSocketService> {

    /**
     * Dagger.Android uses this builder to create the subcomponent that injects a WebSocketService.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebSocketService> { }

  }

  @Binds
  @IntoMap
  @ServiceKey(WebSocketService.class)
  abstract AndroidInjector.Factory<? extends Service> bindAndroidInjectorFactory(
    WebSocketServiceSubcomponent.Builder builder);
}
