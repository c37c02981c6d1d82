/* Stand-in for Realm (its native library does not load off a device): a small object store that keeps each class's objects in a JSON file in the app's files folder. */
package io.realm;

public class RealmConfiguration {
    public final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        public RealmConfiguration build() {
            return new RealmConfiguration("default.realm");
        }
    }
}
