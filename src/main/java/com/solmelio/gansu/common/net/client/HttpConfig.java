/*
 * Pairs the base URL that every HttpServer path is resolved against with the OkHttp client that
 * sends the calls.
 */
package com.solmelio.gansu.common.net.client;

import okhttp3.OkHttpClient;

public class HttpConfig {
    public final String baseUrl;
    public final OkHttpClient client;

    public HttpConfig(String baseUrl, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }
}
