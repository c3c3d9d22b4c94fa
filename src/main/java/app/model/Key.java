/*
 * Mutable holder for a single string value, readable and replaceable through its accessors.
 */
package app.model;

public class Key {
    public String value;

    public Key(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
