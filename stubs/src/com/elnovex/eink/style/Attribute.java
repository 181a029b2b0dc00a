/*
 * Stand-in for the pen SDK's eink style attributes (the engine is not available): one value a node or
 * its renderer carries, looked up by the attribute's class.
 */
package com.elnovex.eink.style;

public abstract class Attribute<T> {
    private final T value;

    protected Attribute(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
