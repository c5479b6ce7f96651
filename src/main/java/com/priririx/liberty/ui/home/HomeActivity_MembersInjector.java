/*
 * Fills a HomeActivity's five injected fields from providers. The logger and the fragment
 * DispatchingAndroidInjector are set through AbstractActivity_MembersInjector's static setters,
 * shared with that base class, while the router, Wi-Fi repository and network controller are
 * written by this class's own static setters. These setters are public and static, like the
 * HomeFragment ones that the fragment injectors here call.
 */
package com.priririx.liberty.ui.home;

import android.support.v4.app.Fragment;

import com.priririx.liberty.common.NetworkController;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;
import com.priririx.liberty.ui.common.activities.AbstractActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<Logger> loggerProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<HomeRouter> routerProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NetworkController> networkControllerProvider;

  /**
   * Keeps the five providers unresolved; nothing is created until injectMembers.
   */
  public HomeActivity_MembersInjector(
      Provider<Logger> loggerProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<HomeRouter> routerProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NetworkController> networkControllerProvider) {
    this.loggerProvider = loggerProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.routerProvider = routerProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.networkControllerProvider = networkControllerProvider;
  }

  /**
   * Equivalent to the constructor, with arguments passed through in the same order.
   */
  public static MembersInjector<HomeActivity> create(
      Provider<Logger> loggerProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<HomeRouter> routerProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NetworkController> networkControllerProvider) {
    return new HomeActivity_MembersInjector(
        loggerProvider, fragmentDispatchingAndroidInjectorProvider, routerProvider, wifiRepositoryProvider, networkControllerProvider);
  }

  /**
   * Base-class fields are assigned before the HomeActivity-specific ones, and each provider is
   * queried exactly once per call, so injecting twice may replace fields with new objects when
   * bindings are unscoped.
   */
  @Override
  public void injectMembers(HomeActivity instance) {
    AbstractActivity_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    injectRouter(instance, routerProvider.get());
    injectWifiRepository(instance, wifiRepositoryProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
  }

  /**
   * Writes the field directly, which compiles only while HomeActivity.router is not private.
   */
  public static void injectRouter(HomeActivity instance, HomeRouter router) {
    instance.router = router;
  }

  /**
   * Direct assignment with no null check; whatever the provider returned is stored as is.
   */
  public static void injectWifiRepository(HomeActivity instance, WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  /**
   * Same pattern: the field must stay visible to this package for the assignment to compile.
   */
  public static void injectNetworkController(HomeActivity instance,
      NetworkController networkController) {
    instance.networkController = networkController;
  }
}
