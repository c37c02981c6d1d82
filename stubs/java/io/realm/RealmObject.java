/* Stand-in for Realm (its native library does not load off a device): a small object store that keeps each class's objects in a JSON file in the app's files folder. */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
