/*
 * Creates MasterVolumeListViewModel instances from six providers: the Application and five
 * repositories. The providers are stored when the factory is built, either directly or through
 * create, and none of them is read before get() is called. Because of this deferral, a missing or
 * failing dependency only shows up when a view model is first requested, not when the graph is
 * wired. Since Factory extends Provider, this class can be passed wherever a provider of the view
 * model is expected, such as a view-model factory map.
 */
package com.priririx.liberty.ui.home.mastervolumelist;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.TileDetailRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MasterVolumeListViewModel_Factory implements Factory<MasterVolumeListViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<TileDetailRepository> tileDetailRepositoryProvider;

  private final Provider<VolumeRepository> volumeRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  public MasterVolumeListViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.tileDetailRepositoryProvider = tileDetailRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
  }

  /**
   * Static creation path matching the constructor. It returns the concrete factory type, which
   * already serves as a Provider.
   */
  public static MasterVolumeListViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    return new MasterVolumeListViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, tileDetailRepositoryProvider, volumeRepositoryProvider, libertyAPIRepositoryProvider);
  }

  /**
   * Builds a new view model on every call. Whether the repositories are shared across calls
   * depends on how their providers are scoped, not on this factory. Arguments are passed in the
   * constructor's parameter order, so adding a dependency means adding a field, a constructor
   * argument, a create argument and a get() argument here.
   */
  @Override
  public MasterVolumeListViewModel get() {
    return new MasterVolumeListViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), tileDetailRepositoryProvider.get(), volumeRepositoryProvider.get(), libertyAPIRepositoryProvider.get());
  }
}
