/*
 * Stand-in for the pen device SDK's com.elnovex.widget.Attributes (the vendor SDK is not available):
 * an InkView's named values (a key-value map).
 */
package com.elnovex.widget;

import java.util.HashMap;
import java.util.Map;

public class Attributes {
    private final Map<String, Object> values = new HashMap<>();

    public void putValue(String key, Object value) {
        values.put(key, value);
    }
}
