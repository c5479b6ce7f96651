/*
 * Builds a StagingViewModel for Dagger from thirteen dependencies, each held as a Provider and
 * resolved only when get() runs. The constructor and the static create method only store the
 * providers without calling them. Building the factory therefore costs nothing, and any failure
 * inside a provider is deferred until a view model is requested. get() resolves the providers in
 * field order and passes the results positionally to the StagingViewModel constructor.
 */
package com.priririx.liberty.ui.home.staging;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.models.WifiCredentials;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.ReleaseNotesRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.TileDetailRepository;
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository;
import com.priririx.liberty.repositories.simplerepository.ActiveSpaceRepository;
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StagingViewModel_Factory implements Factory<StagingViewModel> {
  /**
   * Every provider field is final and set once, so a given factory instance always resolves
   * through the same thirteen sources.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  private final Provider<TileDetailRepository> tileDetailRepositoryProvider;

  private final Provider<UpdateDetailRepository> updateDetailRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  private final Provider<ActiveSpaceRepository> activeSpaceRepositoryProvider;

  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  private final Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider;

  /**
   * Unlike its neighbours, this provider supplies a WifiCredentials model rather than a
   * repository. Each get() of the factory takes whatever instance this provider yields at that
   * moment.
   */
  private final Provider<WifiCredentials> wifiCredentialsProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  /**
   * Every parameter has a distinct type, so the compiler rejects a misplaced argument when this
   * list or StagingViewModel's constructor changes. Adding a dependency means adding a field, a
   * parameter here and in create, and an argument in get(), all in the same position.
   */
  public StagingViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ActiveSpaceRepository> activeSpaceRepositoryProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider,
      Provider<WifiCredentials> wifiCredentialsProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
    this.tileDetailRepositoryProvider = tileDetailRepositoryProvider;
    this.updateDetailRepositoryProvider = updateDetailRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
    this.activeSpaceRepositoryProvider = activeSpaceRepositoryProvider;
    this.releaseNotesRepositoryProvider = releaseNotesRepositoryProvider;
    this.encryptedCredentialsRepositoryProvider = encryptedCredentialsRepositoryProvider;
    this.wifiCredentialsProvider = wifiCredentialsProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
  }

  /**
   * Each call builds a new StagingViewModel and calls get() on all thirteen providers again.
   * Whether the dependencies themselves are fresh or shared depends on how each provider is bound.
   */
  @Override
  public StagingViewModel get() {
    // Java evaluates the arguments left to right. If, for example, the seventh provider throws,
    // the first six have already been resolved and no view model is returned.
    return new StagingViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        analogInputDetailRepositoryProvider.get(),
        opticalInputDetailRepositoryProvider.get(),
        tileDetailRepositoryProvider.get(),
        updateDetailRepositoryProvider.get(),
        internalSharedPreferencesProvider.get(),
        activeSpaceRepositoryProvider.get(),
        releaseNotesRepositoryProvider.get(),
        encryptedCredentialsRepositoryProvider.get(),
        wifiCredentialsProvider.get(),
        libertyAPIRepositoryProvider.get());
  }

  /**
   * Static entry point that returns a new factory without checking its arguments. A null provider
   * passed here surfaces only as a NullPointerException when get() reaches it.
   */
  public static StagingViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ActiveSpaceRepository> activeSpaceRepositoryProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider,
      Provider<WifiCredentials> wifiCredentialsProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    return new StagingViewModel_Factory(
        applicationProvider,
        wifiRepositoryProvider,
        nodesRepositoryProvider,
        analogInputDetailRepositoryProvider,
        opticalInputDetailRepositoryProvider,
        tileDetailRepositoryProvider,
        updateDetailRepositoryProvider,
        internalSharedPreferencesProvider,
        activeSpaceRepositoryProvider,
        releaseNotesRepositoryProvider,
        encryptedCredentialsRepositoryProvider,
        wifiCredentialsProvider,
        libertyAPIRepositoryProvider);
  }
}
