package com.jalriro.catalogowebfiltros.sincronizacion;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class ClienteRest {

    // the system property points the app at another sync server, such as the stub in stubs/sync
    private static final String BASE_URL = System.getProperty("catalogowebfiltros.sync.url",
            "https://api.sync-service.example/");

    private static AsyncHttpClient client = new AsyncHttpClient();


    public static void get(Context context, String url, Header[] headers, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(context, getAbsoluteUrl(url), headers, params, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }
}
