package com.jalriro.catalogowebfiltros.app;

import android.app.Application;
import android.preference.PreferenceManager;

import com.jalriro.catalogowebfiltros.data.DBHelper;
import com.jalriro.catalogowebfiltros.sincronizacion.Sincronizacion;
import com.jalriro.catalogowebfiltros.utils.Utils;
import com.q42.qlassified.Qlassified;
import com.q42.qlassified.Storage.QlassifiedSharedPreferencesService;

import net.sqlcipher.database.SQLiteDatabase;

public class App extends Application {
    @Override
    public void onCreate() {
        // SQLCipher's native libraries must load before any database is opened, and the Qlassified
        // service must start before any put or get.
        super.onCreate();
        try {
            SQLiteDatabase.loadLibs(this);

            Sincronizacion sync = new Sincronizacion(this);

            //inicializamos la variable en clase Utils con el contexto de la app
            Utils.context = this;

            Qlassified.Service.start(this);

            Qlassified.Service.setStorageService(new QlassifiedSharedPreferencesService(this, "WebCat"));

            //si las preferencias Qlassified no existen, las creamos
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isKeySet", false)) {
                //seteamos la primera versión global de la bd
                Sincronizacion.versionBD = 20170328;
                Qlassified.Service.put("versionBD", Sincronizacion.versionBD);

                //generamos la clave para enciptar la info de preferencias
                Utils.encKey = Utils.generateRandomString();
                Qlassified.Service.put("key", Utils.encKey);

                //inicializamos la clave de encriptación global original
                sync.obtenerClaveOriginal(Utils.encKey);
            } else {
                // On later runs the preference key, the database key stored under "bd" and the
                // stored version are restored into static fields.
                Utils.encKey = Qlassified.Service.getString("key");
                DBHelper.setKey(Qlassified.Service.getString("bd"));
                Sincronizacion.versionBD = Qlassified.Service.getInt("versionBD");
            }
        } catch (Exception e) {
            // Any failure is only logged. Startup continues with whatever static values were set
            // up to that point.
            e.printStackTrace();
        }
    }
}
