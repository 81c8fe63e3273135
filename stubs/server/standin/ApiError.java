// Stand-in for the app's servers (the *.example hosts, which are the maker's and can't be had).
// An error answer: thrown by an endpoint, written by the Router as JSON with its HTTP status.
package standin;

import com.google.gson.JsonObject;

final class ApiError extends RuntimeException {
    final int status;
    final JsonObject body;

    ApiError(int status, JsonObject body) {
        super(status + " " + body);
        this.status = status;
        this.body = body;
    }

    /** {"error":{"code":code,"message":message}}: the form the app's ErrorMessages parses. */
    static ApiError of(int status, int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new ApiError(status, body);
    }

    /**
     * {"error":{"customData":{"errorCode":code,"errorMsg":message,"data":data}}}: the form the
     * login call (request 1) reads, where customData becomes the app's ErrorResult.response.
     */
    static ApiError custom(int status, int code, String message, JsonObject data) {
        JsonObject customData = new JsonObject();
        customData.addProperty("errorCode", code);
        customData.addProperty("errorMsg", message);
        if (data != null) customData.add("data", data);
        JsonObject error = new JsonObject();
        error.add("customData", customData);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return new ApiError(status, body);
    }
}
