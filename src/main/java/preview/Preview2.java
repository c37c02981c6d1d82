/*
 * Immutable Gson-mapped preview holding an id, url and tags; the width and height given to the
 * constructor are not stored, and toString prints only those three fields.
 */
package preview;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Preview2 implements Serializable {
  @SerializedName("id") public final int id;
  @SerializedName("url") public final String url;
  @SerializedName("tags") public final String tags;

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
