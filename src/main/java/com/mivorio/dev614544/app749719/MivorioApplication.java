/*
 * Stores itself in a static field in onCreate, so getInstance() returns null until the application
 * has been created.
 */
package com.mivorio.dev614544.app749719;

import android.app.Application;

/**
 * The app's Application. Classes without a Context of their own (the asset provider's error
 * message, the device checks made in field initialisers) reach the app's through getInstance().
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
