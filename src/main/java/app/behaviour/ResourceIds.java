/*
 * Holds the XML resource id that TrackerConfig parses for the tracker's settings.
 */
package app.behaviour;

public final class ResourceIds {
    public static final int user_behaviour_config = 2132017164;
}
