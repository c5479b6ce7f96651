/*
 * Creates SettingsViewModel instances from ten injected dependencies, kept as providers until a
 * view model is needed. The constructor and create only record the providers. Each get() call
 * resolves all ten and passes them positionally to the SettingsViewModel constructor, so a fresh
 * view model is built on every call. Any caching or sharing of the view model has to happen
 * outside this class.
 */
package com.priririx.liberty.ui.home.settings;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.models.WifiCredentials;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.ReleaseNotesRepository;
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository;
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository;
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * A Provider is kept here, not an object, so the dependency is looked up only when get() runs,
   * and its provider's scope decides whether that instance is shared.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<UpdateDetailRepository> updateDetailRepositoryProvider;

  private final Provider<ChannelDetailRepository> channelDetailRepositoryProvider;

  /**
   * The Wi-Fi credentials model is supplied by its own provider, separate from the Wi-Fi
   * repository, so the two may come from different bindings.
   */
  private final Provider<WifiCredentials> wifiCredentialsProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  private final Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider;

  /**
   * Nothing is resolved or null-checked here, so building the factory cannot fail because of a
   * dependency. A missing, null or throwing provider only surfaces when get() is called.
   */
  public SettingsViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<WifiCredentials> wifiCredentialsProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider) {
    // The ten assignments keep the parameter order, and get() relies on that same order when it
    // builds the view model.
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.updateDetailRepositoryProvider = updateDetailRepositoryProvider;
    this.channelDetailRepositoryProvider = channelDetailRepositoryProvider;
    this.wifiCredentialsProvider = wifiCredentialsProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
    this.releaseNotesRepositoryProvider = releaseNotesRepositoryProvider;
    this.encryptedCredentialsRepositoryProvider = encryptedCredentialsRepositoryProvider;
  }

  /**
   * The providers are read left to right, in the order the SettingsViewModel constructor takes its
   * parameters. If, say, the fifth provider throws, the first four have already been resolved and
   * no view model is returned.
   */
  @Override
  public SettingsViewModel get() {
    // A new SettingsViewModel is built on every call, so two calls give two separate instances
    // even if every provider returns a shared object.
    return new SettingsViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        updateDetailRepositoryProvider.get(),
        channelDetailRepositoryProvider.get(),
        wifiCredentialsProvider.get(),
        libertyAPIRepositoryProvider.get(),
        internalSharedPreferencesProvider.get(),
        releaseNotesRepositoryProvider.get(),
        encryptedCredentialsRepositoryProvider.get());
  }

  /**
   * A static equivalent of the constructor that takes the same ten providers in the same order. It
   * adds no checks and no caching.
   */
  public static SettingsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<WifiCredentials> wifiCredentialsProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider) {
    return new SettingsViewModel_Factory(
        applicationProvider,
        wifiRepositoryProvider,
        nodesRepositoryProvider,
        updateDetailRepositoryProvider,
        channelDetailRepositoryProvider,
        wifiCredentialsProvider,
        libertyAPIRepositoryProvider,
        internalSharedPreferencesProvider,
        releaseNotesRepositoryProvider,
        encryptedCredentialsRepositoryProvider);
  }
}
