/*
 * Declares insert, clear and single-value reads over the stored identity.
 */
package app.chat.identity;

public interface IdentityDao {
    String getName();

    String getIdentityId();

    void insert(Identity identity);

    void clear();

    Identity get();

    String getMetaDesignation();
}
