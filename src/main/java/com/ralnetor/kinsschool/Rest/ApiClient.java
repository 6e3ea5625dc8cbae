/*
 * Builds a new Retrofit client on every call, aimed at the "school.url" system property or a
 * default, with Gson JSON conversion. Callbacks are posted to a main-looper Handler, so they may
 * update views.
 */
package com.ralnetor.kinsschool.Rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static Retrofit getClient() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("school.url", "http://portal.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
