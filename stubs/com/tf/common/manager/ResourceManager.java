// Stands in for the maker's library (com.tf.common); written for this viewer from its callers.
package com.tf.common.manager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Looks keys up in the properties file named after a class, next to that class. A key with no
 * entry comes back as itself.
 */
public final class ResourceManager {
    private static final Map<Class<?>, Properties> TABLES = new HashMap<>();

    public static String getString(String key) {
        return getString(ResourceManager.class, key);
    }

    public static synchronized String getString(Class<?> owner, String key) {
        Properties table = TABLES.get(owner);
        if (table == null) {
            table = new Properties();
            try (InputStream in = owner.getResourceAsStream(owner.getSimpleName() + ".properties")) {
                if (in != null) {
                    table.load(in);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            TABLES.put(owner, table);
        }
        return table.getProperty(key, key);
    }
}
