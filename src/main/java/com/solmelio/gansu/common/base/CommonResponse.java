/*
 * Base of every reply type; Gson never fills the transient _success flag, so callers set it after
 * parsing.
 */
package com.solmelio.gansu.common.base;

public class CommonResponse {
    public transient boolean _success;

    public void set_success(boolean success) {
        _success = success;
    }
}
