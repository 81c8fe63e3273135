/*
 * Marker interface with no methods, implemented by JsonPostRequest.
 */
package tracker.network;

public interface Sendable {
}
