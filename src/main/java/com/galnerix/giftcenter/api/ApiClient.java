/*
 * Builds a new Retrofit client with a plain Gson converter on each call. BASE_URL is read when the
 * client is built, so a changed value applies to every client created afterwards.
 */
package com.galnerix.giftcenter.api;

import com.galnerix.giftcenter.BaseActivity;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on BaseActivity.BASE_URL with Gson, as Login does.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BaseActivity.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static RetrofitAPI create() {
        return getClient().create(RetrofitAPI.class);
    }
}
