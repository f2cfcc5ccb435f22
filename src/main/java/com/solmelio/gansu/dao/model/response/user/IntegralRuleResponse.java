/*
 * Points rule reply that reuses Detail, so each rule is a name with a point value.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class IntegralRuleResponse extends CommonResponse {
    public List<IntegralDetailBaseResponse.Detail> list;
}
