/*
 * Parsed channel list reply with an id and two channel lists, one read from list and one from
 * children. Gson fills the private fields by reflection, and the setters let callers replace
 * either list after parsing.
 */
package com.solmelio.gansu.dao.model.response;

import com.solmelio.gansu.common.base.CommonResponse;
import com.solmelio.gansu.dao.model.response.main.ChannelInfoResponse;

import java.util.List;

public class ChannelListResult extends CommonResponse {
    private String id;
    private List<ChannelInfoResponse> list;
    /**
     * Stays null when the reply has no children key, which the child-channel test expects.
     */
    private List<ChannelInfoResponse> children;

    public String getId() {
        return id;
    }

    public List<ChannelInfoResponse> getList() {
        return list;
    }

    public void setList(List<ChannelInfoResponse> list) {
        this.list = list;
    }

    public List<ChannelInfoResponse> getChildren() {
        return children;
    }

    public void setChildren(List<ChannelInfoResponse> children) {
        this.children = children;
    }
}
