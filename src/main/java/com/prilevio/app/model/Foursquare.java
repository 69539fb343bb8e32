/*
 * Envelope of a Foursquare reply: a meta block with the status code and request id, plus the
 * response body kept as a raw string.
 */
package com.prilevio.app.model;

public class Foursquare extends BaseContent {
    public Meta meta;
    public String response;

    public static class Meta extends BaseContent {
        public int code;
        public String requestId;
    }
}
