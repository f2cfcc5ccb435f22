/*
 * Holds the version JSON URL, which the tests take from the app config's versionUrl.
 */
package com.solmelio.gansu.dao.model.params.main;

public class VersionUpdateParams {
    private final String jsonUrl;

    public VersionUpdateParams(String jsonUrl) {
        this.jsonUrl = jsonUrl;
    }

    public String getJsonUrl() {
        return jsonUrl;
    }
}
