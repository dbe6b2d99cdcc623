/*
 * Holds one element as name, value and unit strings, with plain setters and a unit getter.
 */
package com.chinamobile.aisms.smsparsing.entity;

public class ElementInfo {
    public String name;
    public String value;

    public void setName(String elementName) {
        name = elementName;
    }

    public void setValue(String elementValue) {
        value = elementValue;
    }

    public String unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
