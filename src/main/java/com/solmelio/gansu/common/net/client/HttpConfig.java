package com.solmelio.gansu.common.net.client;

import okhttp3.OkHttpClient;

public class HttpConfig {
    private final String baseUrl;
    private final OkHttpClient client;

    public HttpConfig(String baseUrl, OkHttpClient client) {
        this.baseUrl = baseUrl;
        this.client = client;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
