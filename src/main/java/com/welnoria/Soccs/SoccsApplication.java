/*
 * Runs once when the app process starts, before any activity. It reads the Parse application id,
 * client key and server URL from the application's meta-data and hands them to Parse.initialize.
 */
package com.welnoria.Soccs;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.parse.Parse;

/**
 * Connects Parse before any screen queries it, with the settings of the manifest's meta-data.
 */
public class SoccsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Bundle ajustes;
        try {
            // GET_META_DATA is needed for metaData to be filled; without meta-data in the manifest
            // it is null and the getString calls below would throw.
            ajustes = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package stops startup instead of going on without
            // settings.
            throw new IllegalStateException(e);
        }
        // Bundle.getString returns null for any key the manifest lacks, and that null goes to the
        // builder as is.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(ajustes.getString("com.parse.APPLICATION_ID"))
                .clientKey(ajustes.getString("com.parse.CLIENT_KEY"))
                .server(ajustes.getString("com.parse.SERVER_URL"))
                .build());
    }
}
