/*
 * Returns its varargs as the array itself, and a passed array is not copied.
 */
package net.mitero.oblivion.mercury.api;

public class Resource {
    public static String[] build(String... resource) {
        return resource;
    }
}
