/*
 * Identifies one message by id, stored both as a field and as the map entry "id", so map-based
 * requests send it.
 */
package com.solmelio.gansu.dao.model.params.sxpolitics;

import com.solmelio.gansu.dao.model.params.subscribe.CommonParams;

public class GovDetailParams extends CommonParams {
    private final String id;

    public GovDetailParams(String id) {
        this.id = id;
        getMap().put("id", id);
    }

    public String getId() {
        return id;
    }
}
