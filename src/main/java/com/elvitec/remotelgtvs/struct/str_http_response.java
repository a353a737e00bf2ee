/*
 * Pairs an HTTP status code with its response body; both are fixed in the constructor.
 */
package com.elvitec.remotelgtvs.struct;

public class str_http_response {

    private final int code;
    private final String data;

    public str_http_response(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
