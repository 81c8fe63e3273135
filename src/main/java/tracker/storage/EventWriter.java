/*
 * Marker interface with no methods, implemented by EventStore.
 */
package tracker.storage;

public interface EventWriter {
}
