/*
 * Stand-in for Qlassified's storage service on SharedPreferences: keeps the values in the
 * SharedPreferences file the app names.
 */
package com.q42.qlassified.Storage;

import android.content.Context;
import android.content.SharedPreferences;

public class QlassifiedSharedPreferencesService {
    private final SharedPreferences preferencias;

    public QlassifiedSharedPreferencesService(Context context, String storageName) {
        preferencias = context.getSharedPreferences(storageName, Context.MODE_PRIVATE);
    }

    public void guardar(String key, String value) {
        preferencias.edit().putString(key, value).apply();
    }

    public String leer(String key) {
        return preferencias.getString(key, null);
    }
}
