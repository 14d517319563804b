package com.jalriro.catalogowebfiltros;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.jalriro.catalogowebfiltros.sincronizacion.Sincronizacion;
import com.jalriro.catalogowebfiltros.utils.Utils;
import com.q42.qlassified.Qlassified;

import org.junit.Test;

public class InicioTest extends PruebaApp {

    @Test
    public void primerInicioGuardaLasClavesYSincroniza() throws Exception {
        esperarClave();
        assertEquals(20170328, Qlassified.Service.getInt("versionBD"));
        assertEquals(32, Qlassified.Service.getString("key").length());
        assertEquals("Lk3Qz9Wm2Xv7Rb5Tn8Yp4Hs6Jd1Fg0Ac", Qlassified.Service.getString("bd"));

        Inicio inicio = abrirSincronizado();
        TextView actualizado = inicio.findViewById(R.id.actualizado_en);
        assertEquals(View.VISIBLE, actualizado.getVisibility());
        assertNotNull(Qlassified.Service.getString("fecha_bd"));
        NavigationView nav = inicio.findViewById(R.id.navview);
        assertEquals("Versión: 1.0.8", nav.getMenu().getItem(3).getSubMenu().getItem(0).getTitle().toString());
    }
}
