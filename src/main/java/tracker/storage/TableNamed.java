/*
 * Lets a store report which SQLite table its rows live in.
 */
package tracker.storage;

public interface TableNamed<T> {
    String getTableName();
}
