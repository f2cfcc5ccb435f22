/*
 * Splash reply that carries a single image URL.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class SplashADResult extends CommonResponse {
    public String imageUrl;
}
