/*
 * Room row type for the stored identity, adding an integer row key (default 1) to the inherited
 * profile fields.
 */
package app.chat.identity;

import app.chat.user.UserProfile;

public class Identity extends UserProfile {
    public int rowId = 1;
}
