/* Stand-in for Realm (its native library does not load off a device): a small object store that keeps each class's objects in a JSON file in the app's files folder. */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final Class<E> modelClass;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> modelClass, List<E> rows) {
        this.realm = realm;
        this.modelClass = modelClass;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Only inside executeTransaction, which writes the change. */
    public boolean deleteAllFromRealm() {
        boolean changed = realm.table(modelClass).removeAll(rows);
        rows.clear();
        return changed;
    }
}
