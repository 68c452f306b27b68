/*
 * Immutable pair of a value and its long version number, both fixed at construction.
 */
package net.mitero.oblivion.client;

public class Value<T> {
    private final T value;
    private final long version;

    public Value(T value, long version) {
        this.value = value;
        this.version = version;
    }

    public T getValue() {
        return this.value;
    }

    public long getVersion() {
        return this.version;
    }
}
