package models;

import io.realm.RealmObject;

/**
 * A picture saved as a favourite, with the time it was saved at.
 */
public class FavouriteItem extends RealmObject {
    private int id;
    private String url;
    private String name;
    private long time;

    public FavouriteItem() {
    }

    public FavouriteItem(int id, String url, String name, long time) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
