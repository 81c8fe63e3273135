/*
 * Result holder filled by HttpClient within its package, carrying one call's URL, status code and
 * body text.
 */
package app.http;

public class HttpResponse {
    String url;
    String body;
    int code;

    HttpResponse() {}

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    /**
     * Accepts codes 200 to 299 inclusive. 0 (no response) and -100 (unknown host) count as
     * failures.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public String toString() {
        // Builds a JSON-like line for logs. url and body print as null when unset, and the code is
        // always quoted.
        return "{" +
                "\"_class\":" + "\"Response" +
                "\", \"url\":" + (url == null ? "null" : ("\"" + url + "\"")) +
                ", \"responseCode\":" + "\"" + code + "\""+
                ", \"response\":" + (body != null ? ("\"" + body + "\"") : "null") +
                '}';
    }
}
