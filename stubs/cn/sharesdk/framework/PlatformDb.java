/*
 * Stand-in for ShareSDK's PlatformDb (not served): the signed-in user's fields of one platform.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, Object> values = new HashMap<>();

    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
