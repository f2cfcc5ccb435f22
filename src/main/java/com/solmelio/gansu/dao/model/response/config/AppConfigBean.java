/*
 * App config reply giving the URLs of the version JSON and the splash JSON.
 */
package com.solmelio.gansu.dao.model.response.config;

import com.solmelio.gansu.common.base.CommonResponse;

public class AppConfigBean extends CommonResponse {
    public String versionUrl;
    public String splashUrl;
}
