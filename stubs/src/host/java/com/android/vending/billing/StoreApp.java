package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the device's store app: installs com.android.vending on the Robolectric device and,
 * when asked, its billing service (InAppBillingService), which binding then reaches.
 */
public final class StoreApp {
    public static final String PACKAGE = "com.android.vending";
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    /** Returns the billing service, or null without it. */
    public static InAppBillingService install(Application app, boolean withBillingService) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = 1;
        packages.installPackage(store);
        if (!withBillingService) {
            return null;
        }
        ComponentName name = new ComponentName(PACKAGE, InAppBillingService.class.getName());
        packages.addServiceIfNotPresent(name);
        packages.addIntentFilterForService(name, new IntentFilter(BIND_ACTION));
        InAppBillingService service = Robolectric.setupService(InAppBillingService.class);
        Intent bind = new Intent(BIND_ACTION).setPackage(PACKAGE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        return service;
    }
}
