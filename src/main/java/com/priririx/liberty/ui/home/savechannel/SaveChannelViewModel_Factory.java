/*
 * Produces SaveChannelViewModel instances from four providers saved at construction. Every get
 * call resolves each provider and passes the results directly to the view model constructor, so
 * each call yields a new view model.
 */
package com.priririx.liberty.ui.home.savechannel;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveChannelViewModel_Factory implements Factory<SaveChannelViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<ChannelDetailRepository> channelDetailRepositoryProvider;

  /**
   * Providers are kept as given; a null one raises a NullPointerException only when get is called.
   */
  public SaveChannelViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.channelDetailRepositoryProvider = channelDetailRepositoryProvider;
  }

  @Override
  public SaveChannelViewModel get() {
    // No instance is cached here, so holding one view model per screen is up to the caller. Since
    // the four argument types are distinct, any order other than the constructor's would not
    // compile.
    return new SaveChannelViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), channelDetailRepositoryProvider.get());
  }

  public static SaveChannelViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider) {
    return new SaveChannelViewModel_Factory(applicationProvider, wifiRepositoryProvider, libertyAPIRepositoryProvider, channelDetailRepositoryProvider);
  }
}
