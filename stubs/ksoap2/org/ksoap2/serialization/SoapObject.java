/*
 * Stand-in for the ksoap2 library's SoapObject: an XML element with its attributes (in document
 * order) and its child properties, either nested SoapObjects or text values.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();
    final List<String[]> attributes = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public int getPropertyCount() { return properties.size(); }

    public Object getProperty(int index) { return properties.get(index).value; }

    public void getPropertyInfo(int index, PropertyInfo info) {
        PropertyInfo p = properties.get(index);
        info.name = p.name;
        info.namespace = p.namespace;
        info.value = p.value;
        info.type = p.type;
    }

    public int getAttributeCount() { return attributes.size(); }

    public String getAttributeAsString(int index) { return attributes.get(index)[1]; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) {
            sb.append(p.name).append('=').append(p.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
