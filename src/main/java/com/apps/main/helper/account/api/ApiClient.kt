package com.apps.main.helper.account.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private const val BASE_URL = "https://api.example/"

    /**
     * Every read builds a new Retrofit; BASE_URL must keep its trailing slash.
     * The system property api.base_url, where set, points it at another host instead.
     */
    val instance: Retrofit
        get() {
            return Retrofit.Builder().baseUrl(System.getProperty("api.base_url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
}
