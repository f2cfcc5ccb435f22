/*
 * Message list reply; each entry carries an id, a title and content.
 */
package com.solmelio.gansu.dao.model.response.sxpolitics;

import com.solmelio.gansu.common.base.CommonResponse;

import java.util.List;

public class BoradListResponse extends CommonResponse {
    public List<GovDetailResponse> list;
}
