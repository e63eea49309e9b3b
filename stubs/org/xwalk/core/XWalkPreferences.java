// Stand-in for the Crosswalk runtime's XWalkPreferences: it keeps each value that is set.
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    public static final String REMOTE_DEBUGGING = "remote-debugging";
    private static final Map<String, Boolean> values = new HashMap<>();

    public static void setValue(String key, boolean enabled) { values.put(key, enabled); }

    public static boolean getValue(String key) { return values.get(key); }
}
