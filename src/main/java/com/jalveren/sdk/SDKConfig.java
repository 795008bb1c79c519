/*
 * Singleton holding a key-to-object map and an insertion-ordered set of started module names. Both
 * are synchronized wrappers, so each single get, put, add or contains call locks its collection.
 */
package com.jalveren.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide store shared by the SDK: settings and instances by key, and the names of the
 * modules that reported a successful start.
 */
public class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<String, Object>());
    /**
     * A LinkedHashSet keeps the order in which modules were added and ignores a duplicate name.
     */
    private final Set<String> startedModules = Collections.synchronizedSet(new LinkedHashSet<String>());

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public void addStartedModule(String moduleName) {
        startedModules.add(moduleName);
    }

    public boolean isModuleStarted(String moduleName) {
        return startedModules.contains(moduleName);
    }

    public List<String> getStartedModules() {
        synchronized (startedModules) {
            // The copy is made under the set's own lock, as iterating a synchronized wrapper
            // requires, so callers can loop over the result while others add names.
            return new ArrayList<>(startedModules);
        }
    }
}
