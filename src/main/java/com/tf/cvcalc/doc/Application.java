package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An application: its name, its document windows, the active one, and a registry of named
 * services (such as "importFilterFactory").
 */
public class Application {

    /** The current application. */
    protected static Application instance;

    /** Every application made, by name. */
    protected static List<Application> instances = new ArrayList<Application>();

    protected List<DocumentWindow> windows = new ArrayList<DocumentWindow>();
    protected DocumentWindow activeWindow;

    private final String name;
    private final Map<String, Object> registry = new HashMap<String, Object>();

    protected Application(String name, Map options) {
        this.name = name;
        if (options != null) {
            registry.putAll(options);
        }
    }

    public static Application getInstance() {
        return instance;
    }

    public String getName() {
        return name;
    }

    public void register(String key, Object value) {
        registry.put(key, value);
    }

    /** The service registered under key, or null. */
    public Object lookup(String key) {
        return registry.get(key);
    }

    public void attachDocument(DocumentWindow window) {
        windows.add(window);
    }

    public void detachDocument(DocumentWindow window) {
        windows.remove(window);
        if (activeWindow == window) {
            activeWindow = null;
        }
    }

    /** Makes window the current one. */
    public void activate(DocumentWindow window) {
        activeWindow = window;
    }

    /** The active window, or null. */
    public DocumentWindow currentDocument() {
        return activeWindow;
    }

    public DocumentWindow getDocument(int index) {
        return windows.get(index);
    }

    public int documentCount() {
        return windows.size();
    }
}
