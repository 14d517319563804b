/*
 * Stand-in for the Qlassified library (no registry serves it): a key-value store of the app's
 * settings. Values are kept in the SharedPreferences file given to the storage service; the
 * library's own encryption with the Android keystore is not reproduced.
 */
package com.q42.qlassified;

import android.content.Context;

import com.q42.qlassified.Storage.QlassifiedSharedPreferencesService;

public class Qlassified {

    public static class Service {
        private static QlassifiedSharedPreferencesService almacen;

        public static void start(Context context) {
        }

        public static void setStorageService(QlassifiedSharedPreferencesService service) {
            almacen = service;
        }

        public static void put(String key, String value) {
            almacen.guardar(key, value);
        }

        public static void put(String key, int value) {
            almacen.guardar(key, String.valueOf(value));
        }

        /** Gives null for a key never put. */
        public static String getString(String key) {
            return almacen.leer(key);
        }

        /** Gives 0 for a key never put. */
        public static int getInt(String key) {
            String valor = almacen.leer(key);
            return valor == null ? 0 : Integer.parseInt(valor);
        }
    }
}
