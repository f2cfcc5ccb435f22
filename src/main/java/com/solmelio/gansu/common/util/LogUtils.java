/*
 * Writes error messages at SEVERE level to the java.util.logging logger named gansu.
 */
package com.solmelio.gansu.common.util;

import java.util.logging.Logger;

public class LogUtils {
    public static void error(String msg) {
        Logger.getLogger("gansu").severe(msg);
    }
}
