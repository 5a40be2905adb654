package com.tf.cvcalc.view;

import com.tf.cvcalc.base.PropertyEvent;

/**
 * A document change event which carries the source, the property name and the
 * old and new values of the property.
 * 
 */
public class DocumentChange extends PropertyEvent
{
    /**
     * Shared static slot for a single event. It is never set or cleared inside this class.
     */
    public static DocumentChange current = null;

    /**
     * The flag starts false and only markModified changes it. Once true, it cannot be cleared.
     */
    private boolean modified = false;

    /**
     * Constructs an instance with the specified source, property name, old and
     * new values.
     * 
     * @param source the source of the event
     * @param propertyName the property name
     * @param oldValue the old value of the property
     * @param newValue the new value of the property
     */
    public DocumentChange(Object source, String propertyName, Object oldValue,
                          Object newValue)
    {
        super(source, propertyName, oldValue, newValue);
    }

    /**
     * @return {@code true} if this event has been marked as modified
     */
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Marks this event as modified.
     */
    public void markModified()
    {
        modified = true;
    }
}
