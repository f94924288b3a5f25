package com.apps.main.helper.account.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private const val BASE_URL = "https://api.example/"

    /**
     * Every read builds a new Retrofit; BASE_URL must keep its trailing slash.
     */
    val instance: Retrofit
        get() {
            return Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
}
