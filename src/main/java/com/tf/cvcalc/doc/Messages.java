package com.tf.cvcalc.doc;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's texts by id, read from messages.properties next to this class. An id with no
 * entry gives the id itself.
 */
public class Messages {

    private static final Properties TEXTS = new Properties();

    static {
        try (InputStream in = Messages.class.getResourceAsStream("messages.properties")) {
            if (in != null) {
                TEXTS.load(in);
            }
        } catch (IOException e) {
            // no texts: every id stands for itself
        }
    }

    public static String getString(String id) {
        return TEXTS.getProperty(id, id);
    }
}
