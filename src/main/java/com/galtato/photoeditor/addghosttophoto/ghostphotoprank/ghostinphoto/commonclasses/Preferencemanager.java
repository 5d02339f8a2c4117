/*
 * Keeps one SharedPreferences file and its editor in static fields, opened when the Application is
 * created, so any class can read or write the stored counter through the static methods.
 */
package com.galtato.photoeditor.addghosttophoto.ghostphotoprank.ghostinphoto.commonclasses;

import android.app.Application;
import android.content.SharedPreferences;

public class Preferencemanager extends Application {
    final String prefName = "songcutter";
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static methods below use these fields and rely on this having run first.
        prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
    }

    public static void setOpenCount(int count) {
        prefsEditor.putInt("counter", count).commit();
    }

    public static int getOpenCount() {
        return prefs.getInt("counter", 0);
    }

    public static int getSavedDate() {
        return prefs.getInt("today", 0);
    }
}
