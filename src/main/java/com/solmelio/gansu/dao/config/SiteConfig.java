/*
 * Process-wide holder of the last site info result; reset clears it back to null.
 */
package com.solmelio.gansu.dao.config;

import com.solmelio.gansu.dao.model.response.main.RequestSiteInfoResult;

public class SiteConfig {
    public static RequestSiteInfoResult siteInfo;

    public static void reset() {
        siteInfo = null;
    }
}
