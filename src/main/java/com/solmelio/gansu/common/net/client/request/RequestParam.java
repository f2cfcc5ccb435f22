/*
 * A named value for HttpServer calls; File values become upload parts and listener values receive
 * download progress.
 */
package com.solmelio.gansu.common.net.client.request;

public class RequestParam {
    public final String name;
    public final Object value;

    public RequestParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
