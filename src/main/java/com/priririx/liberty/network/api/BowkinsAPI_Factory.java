/*
 * Supplies BowkinsAPI objects to dependency injection by holding a ReleaseNotesRepository provider
 * and resolving it only when get() is called.
 */
package com.priririx.liberty.network.api;

import com.priririx.liberty.repositories.ReleaseNotesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BowkinsAPI_Factory implements Factory<BowkinsAPI> {
  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  public BowkinsAPI_Factory(Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider) {
    this.releaseNotesRepositoryProvider = releaseNotesRepositoryProvider;
  }

  @Override
  public BowkinsAPI get() {
    // Nothing is cached, so every call builds a fresh BowkinsAPI; a null provider fails only here,
    // with a NullPointerException.
    return new BowkinsAPI(releaseNotesRepositoryProvider.get());
  }

  public static BowkinsAPI_Factory create(
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider) {
    return new BowkinsAPI_Factory(releaseNotesRepositoryProvider);
  }
}
