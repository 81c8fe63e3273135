/*
 * Generic callback pair delivering a typed result or an untyped error code.
 */
package app.http;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onError(Object code);
}
