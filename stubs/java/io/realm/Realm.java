/* Stand-in for Realm (its native library does not load off a device): a small object store that keeps each class's objects in a JSON file in the app's files folder. */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Gson GSON = new Gson();
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<Class<?>, List<Object>> tables = new HashMap<>();

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** A new configuration is read again from its files. */
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
        tables.clear();
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> modelClass) {
        // Each query copies the rows, so results are snapshots rather than live as in Realm.
        return new RealmQuery<>(this, modelClass, new ArrayList<>(table(modelClass)));
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (Realm.class) {
            transaction.execute(this);
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                try (Writer writer = new FileWriter(file(entry.getKey()))) {
                    GSON.toJson(entry.getValue(), writer);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealm(E object) {
        // Unlike Realm, which throws outside a write transaction, this adds the object at once;
        // only executeTransaction writes it to a file.
        table((Class<E>) object.getClass()).add(object);
        return object;
    }

    /**
     * This stub's close does nothing, while Realm's close releases the instance.
     */
    public void close() {
    }

    @SuppressWarnings("unchecked")
    <E> List<E> table(Class<E> modelClass) {
        synchronized (Realm.class) {
            List<Object> rows = tables.get(modelClass);
            if (rows == null) {
                rows = new ArrayList<>();
                File file = file(modelClass);
                if (file.exists()) {
                    try (Reader reader = new FileReader(file)) {
                        rows = GSON.fromJson(reader, TypeToken.getParameterized(ArrayList.class, modelClass).getType());
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                tables.put(modelClass, rows);
            }
            return (List<E>) rows;
        }
    }

    private static File file(Class<?> modelClass) {
        File folder = new File(applicationContext.getFilesDir(), defaultConfiguration.name);
        folder.mkdirs();
        return new File(folder, modelClass.getName() + ".json");
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
