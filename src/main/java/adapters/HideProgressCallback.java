/*
 * A Picasso callback that hides a favourites cell's spinner once its picture loads; a failed load
 * leaves it spinning, and the adapter argument is not kept.
 */
package adapters;

import android.annotation.SuppressLint;
import android.view.View;

import com.squareup.picasso.Callback;

public class HideProgressCallback implements Callback {
    public final FavouritesAdapter.FavouriteViewHolder holder;

    public HideProgressCallback(FavouritesAdapter adapter, FavouritesAdapter.FavouriteViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
