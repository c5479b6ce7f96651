// Stand-in for Crashlytics (not served on any registry here): the kit the app hands to Fabric. It reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;

public class Crashlytics extends Fabric.Kit {
}
