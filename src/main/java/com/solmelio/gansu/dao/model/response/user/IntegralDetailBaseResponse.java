/*
 * Points history reply: a list of Detail entries, each a name with its point value. The Detail
 * type is also reused by the rule reply.
 */
package com.solmelio.gansu.dao.model.response.user;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class IntegralDetailBaseResponse extends CommonResponse {
    public List<Detail> list;

    public static class Detail {
        public String name;
        public int integral;
    }
}
