/*
 * Stand-in for the ksoap2 library's PropertyInfo: a named value of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class<String> STRING_CLASS = String.class;

    public String name;
    public String namespace;
    public Object value;
    public Object type = STRING_CLASS;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setNamespace(String namespace) { this.namespace = namespace; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public void setType(Object type) { this.type = type; }
}
