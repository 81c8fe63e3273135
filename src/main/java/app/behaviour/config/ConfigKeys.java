/*
 * Lists the config keys that stored remote values may override in TrackerConfig.
 */
package app.behaviour.config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public interface ConfigKeys {
    Set<String> allowedKeys = new HashSet<>(Arrays.asList("endpoint", "batchinterval"));
}
