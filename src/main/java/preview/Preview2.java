package preview;

import java.io.Serializable;

import json.JsonKey;

/**
 * Fields are final and set once in the constructor; toString puts null url or tags as 'null'
 * inside the quotes.
 */
public class Preview2 implements Serializable {
  @JsonKey("id") public final int id;
  @JsonKey("url") public final String url;
  @JsonKey("tags") public final String tags;

  public Preview2(int id, String url, String tags, int width, int height) {
    this.id = id;
    this.url = url;
    this.tags = tags;
  }

  @Override public String toString() {
    return String.format(
        "Preview{id=%d, url='%s', tags='%s'}",
        id, url,
        tags);
  }
}
