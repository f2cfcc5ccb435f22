/*
 * Base parameter bag; getMap returns the live map itself, so callers add fields to it in place.
 */
package com.solmelio.gansu.dao.model.params.subscribe;

import java.util.HashMap;
import java.util.Map;

public class CommonParams {
    private final Map<String, Object> map = new HashMap<>();

    public Map<String, Object> getMap() {
        return map;
    }
}
