/*
 * Reply carrying one user's current point total.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

public class PersonalIntegralResponse extends CommonResponse {
    public int integral;
}
