/*
 * Holds string request parameters in a HashMap, where putting an existing key replaces its value
 * and entries returns the map's live entry set.
 */
package com.zenlanor.fz.consolegamehelper.lib.http;

import java.util.HashMap;
import java.util.Set;

public final class RequestParams {

    private final HashMap map = new HashMap();

    public final String get(String key) {
        return (String) map.get(key);
    }

    public final Set entries() {
        return map.entrySet();
    }

    public final void put(String key, String value) {
        map.put(key, value);
    }

    @Override
    public final String toString() {
        return map.toString();
    }
}
