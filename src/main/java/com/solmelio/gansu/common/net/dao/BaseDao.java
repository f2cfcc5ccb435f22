/*
 * Base for data-access classes; it keeps the Android context and the HttpConfig their requests go
 * through.
 */
package com.solmelio.gansu.common.net.dao;

import android.content.Context;

import com.solmelio.gansu.common.net.client.HttpConfig;

public class BaseDao {
    protected Context context;
    protected HttpConfig config;

    public BaseDao(Context context, HttpConfig config) {
        this.context = context;
        this.config = config;
    }
}
