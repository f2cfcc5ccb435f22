/*
 * Holds the splash JSON URL, which the tests take from the app config's splashUrl.
 */
package com.solmelio.gansu.dao.model.params.main;

public class RequestSplashADParam {
    private final String jsonUrl;

    public RequestSplashADParam(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
