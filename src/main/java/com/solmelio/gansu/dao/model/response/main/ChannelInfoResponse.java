/*
 * One channel's id, name and code, used on its own or inside channel lists.
 */
package com.solmelio.gansu.dao.model.response.main;

import com.solmelio.gansu.common.base.CommonResponse;

public class ChannelInfoResponse extends CommonResponse {
    public String id;
    public String name;
    public String code;
}
