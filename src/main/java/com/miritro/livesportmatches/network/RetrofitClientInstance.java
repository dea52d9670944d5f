/*
 * Lazily creates and caches one Gson-backed Retrofit client, reading its base URL from the api.url
 * property on the first call.
 */
package com.miritro.livesportmatches.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance. The API's base URL is the system property api.url, by default
 * http://localhost:8080/.
 */
public class RetrofitClientInstance {

    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        // The property is read only here, so changes to api.url after the first call are ignored;
        // that is why FakeApi keeps one server.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", "http://localhost:8080/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
