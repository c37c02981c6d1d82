/* Stand-in for Realm (its native library does not load off a device): a small object store that keeps each class's objects in a JSON file in the app's files folder. */
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> modelClass;
    private final List<E> rows;

    RealmQuery(Realm realm, Class<E> modelClass, List<E> rows) {
        this.realm = realm;
        this.modelClass = modelClass;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        rows.removeIf(row -> !Objects.equals(read(row, fieldName), value));
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> order = Comparator.comparing(row -> (Comparable) read(row, fieldName));
        rows.sort(sortOrder == Sort.ASCENDING ? order : order.reversed());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, modelClass, rows);
    }

    public long count() {
        return rows.size();
    }

    private Object read(E row, String fieldName) {
        try {
            Field field = modelClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + modelClass.getName(), e);
        }
    }
}
