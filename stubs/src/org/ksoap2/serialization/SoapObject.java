/*
 * Stand-in for ksoap2-android (org.ksoap2, not served by the registry): an XML element of a SOAP
 * body, named by namespace and name, with ordered named properties. A property value is a nested
 * SoapObject, a plain value (sent as its text; received as a String) or null.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    /** The value of the property at index; IndexOutOfBoundsException if there is none. */
    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The value of the first property called name, or null when there is none. */
    public Object getProperty(String name) {
        // A missing name gives null here, whereas ksoap2's getProperty(String) throws a
        // RuntimeException.
        int i = propertyNames.indexOf(name);
        return i < 0 ? null : propertyValues.get(i);
    }

    String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return sb.append('}').toString();
    }
}
