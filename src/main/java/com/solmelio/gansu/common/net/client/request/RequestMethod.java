/*
 * Chooses where call places parameters and which body, if any, is sent with the request.
 */
package com.solmelio.gansu.common.net.client.request;

public enum RequestMethod {
    GET, POST, POSTFILE, DOWNLOAD
}
