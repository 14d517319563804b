/*
 * Shows an HTML page from the app assets in a WebView, with a side navigation drawer. The "tipo"
 * extra picks the page. onCreate first builds the drawer and navView, then reads "<tipo>.html"
 * into html, and then poblarContenido sets the title, checks the matching drawer item and loads
 * the page. mActivityTitle is shared with the drawer callbacks, which put it back in the action
 * bar when the drawer closes. Drawer items start Texto again with another tipo, start Mapa with a
 * country, or go back to Inicio.
 */
package com.jalriro.catalogowebfiltros;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.jalriro.catalogowebfiltros.utils.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Texto extends AppCompatActivity {
	private ActionBarDrawerToggle mDrawerToggle;
	private String mActivityTitle;
	/**
	 * Holds the joined page text. It is assigned only once the asset has opened, so a failed open
	 * leaves it null.
	 */
	private StringBuilder html;
	private DrawerLayout mDrawerLayout;
	private WebView contenido;
	private NavigationView navView;
	private String tipo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_texto);
		Intent intent = getIntent();
		tipo = intent.getStringExtra("tipo");
		// Must run before poblarContenido, which needs navView to check a menu item. The default
		// title it stores is then replaced for known tipos.
		inicializarMenuLateral();
		abrirArchivo();
		poblarContenido();
	}

	private void abrirArchivo() {
		try {
			AssetManager assetManager = Utils.context.getAssets();
			// The asset name comes straight from the extra, so "sellado" opens "sellado.html".
			InputStream is = assetManager.open(this.tipo + ".html");
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			html = new StringBuilder();
			String line;
			while ((line = rd.readLine()) != null) {
				// readLine drops line breaks, so the lines are joined with no separator between
				// them.
				html.append(line);
			}
			rd.close();
			is.close();
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	private void poblarContenido() {
		try {
			// A null "tipo" makes the string switch throw, and the catch below logs it before
			// anything is loaded. An unknown tipo keeps the default title and checks no menu item.
			switch (tipo) {
				case "elemento":
					this.mActivityTitle = getResources().getString(R.string.instrucciones_elemento);
					getSupportActionBar().setTitle(R.string.instrucciones_elemento);
					seleccionarActividadActualMenu(1, R.id.instrucciones_elemento);
					break;
				case "sellado":
					this.mActivityTitle = getResources().getString(R.string.instrucciones_sellado);
					getSupportActionBar().setTitle(R.string.instrucciones_sellado);
					seleccionarActividadActualMenu(1, R.id.instrucciones_sellado);
					break;		
				case "aire":
					this.mActivityTitle = getResources().getString(R.string.instrucciones_aire);
					getSupportActionBar().setTitle(R.string.instrucciones_aire);
					seleccionarActividadActualMenu(1, R.id.instrucciones_aire);
					break;
				case "funcion":
					this.mActivityTitle = getResources().getString(R.string.tipos_filtros);
					getSupportActionBar().setTitle(R.string.tipos_filtros);
					seleccionarActividadActualMenu(2, R.id.tipos_filtros);
					break;
			}
			contenido = findViewById(R.id.contenido);
			// With a base URL the page is read as is, so a "#" or "%" in it is kept.
			contenido.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	/**
	 * submenu indexes the top-level items of the drawer menu. The item in that submenu whose id
	 * equals activityId is marked checked, for example (1, instrucciones_sellado).
	 */
	private void seleccionarActividadActualMenu(int submenu, int activityId) {
		SubMenu submenuItems = navView.getMenu().getItem(submenu).getSubMenu();
		for (int i = 0; i < submenuItems.size(); i++) {
			if (submenuItems.getItem(i).getItemId() == activityId) {
				submenuItems.getItem(i).setChecked(true);
			}
		}
	}

	private void setupDrawer() {
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// While the drawer is open, the bar shows a fixed title, and closing the drawer
				// puts mActivityTitle back.
				getSupportActionBar().setTitle("Información");
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getSupportActionBar().setTitle(mActivityTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mDrawerLayout.addDrawerListener(mDrawerToggle);
	}

	private void inicializarMenuLateral() {
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			mDrawerLayout = this.findViewById(R.id.drawer_layout);
			navView = this.findViewById(R.id.navview);
			mActivityTitle = getTitle().toString();
			setupDrawer();
			// The version entry is the first item in the submenu of the fourth top-level item
			// (index 3), and it is given the version name as its title.
			MenuItem itemVersion = navView.getMenu().getItem(3).getSubMenu().getItem(0);
			itemVersion.setTitle(getString(R.string.version) + ": " + obtenerVersionApp());
			navView.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem item) {
						Intent act;
						switch (item.getItemId()) {
							case R.id.menu_inicio:
								act = new Intent(Texto.this, Inicio.class);
								act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(act);
								break;
							case R.id.tipos_filtros:
								act = new Intent(Texto.this, Texto.class);
								act.putExtra("tipo", "funcion");
								startActivity(act);
								break;
							case R.id.instrucciones_sellado:
								act = new Intent(Texto.this, Texto.class);
								act.putExtra("tipo", "sellado");
								startActivity(act);
								break;
							case R.id.instrucciones_elemento:
								act = new Intent(Texto.this, Texto.class);
								act.putExtra("tipo", "elemento");
								startActivity(act);
								break;
							case R.id.instrucciones_aire:
								act = new Intent(Texto.this, Texto.class);
								act.putExtra("tipo", "aire");
								startActivity(act);
								break;
							case R.id.dominicana:
								act = new Intent(Texto.this, Mapa.class);
								act.putExtra("pais", "dominicana");
								startActivity(act);
								break;
							case R.id.ecuador:
								act = new Intent(Texto.this, Mapa.class);
								act.putExtra("pais", "ecuador");
								startActivity(act);
								break;
							case R.id.venezuela:
								act = new Intent(Texto.this, Mapa.class);
								act.putExtra("pais", "venezuela");
								startActivity(act);
								break;
						}

						// The drawer closes after every tap, including on items that match no case
						// above.
						mDrawerLayout.closeDrawers();
						return true;
					}
				});
		} catch (Exception e) {
			Log.e("Error", e.getMessage());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Run after the state is restored so that the toggle indicator matches whether the drawer
		// is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button by opening or closing the drawer, and everything else
		// goes to the base class.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Otherwise it returns to Inicio with CLEAR_TOP instead
		// of just finishing this screen.
		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
			Intent intent = new Intent(Texto.this, Inicio.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Returns the versionName from the package info, or an empty string if the package lookup
	 * fails.
	 */
	public String obtenerVersionApp() {
		String versionName = new String();
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
}
