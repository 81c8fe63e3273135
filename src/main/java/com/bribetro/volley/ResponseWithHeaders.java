/*
 * Pairs a parsed response body with the raw response header map.
 */
package com.bribetro.volley;

import java.util.Map;

public class ResponseWithHeaders<R> {
    public R responseData;
    public Map responseHeadersMap;
}
