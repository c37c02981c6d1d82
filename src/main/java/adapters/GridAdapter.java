/*
 * Backs the main picture grid. Each page of Preview2 results is appended through setPictures, and
 * every cell loads its picture with Picasso at a fixed size. A tap reports the position, the
 * picture URL and a JSON copy of every loaded preview to the hosting Activity, which is expected
 * to implement ItemClickListener. items and pictures are filled and cleared together, so they hold
 * the same previews in the same order; binding and counting use items. Before reporting, a tap may
 * show an interstitial, using the same MyPreference flags and counters as the favourites grid.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import com.squareup.picasso.Callback;

import io.realm.Realm;

import preview.Preview2;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.gson.Gson;

@SuppressLint("WrongConstant")
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int spanCount;
    /**
     * The Activity itself, cast in the constructor; it stays null when the Activity does not
     * implement ItemClickListener.
     */
    public ItemClickListener listener;
    public LayoutInflater inflater;
    public ArrayList<Preview2> pictures;
    /**
     * Typed as Object; binding draws only its Preview2 entries and leaves any other entry's cell
     * untouched.
     */
    public ArrayList<Object> items;

    public int width;
    public int height;

    /**
     * Serialized from pictures, so every cell's tap carries the same list.
     */
    public String json;
    /**
     * Reset to 0 whenever the grid is filled from a first page.
     */
    public int itemOffset;

    public GridAdapter(Activity activity, int width, int height) {
        this.pictures = new ArrayList<>();
        this.items = new ArrayList<>();
        this.inflater = activity.getLayoutInflater();
        this.width = width;
        this.height = height;
        new ColorDrawable(activity.getResources().getColor(R.color.preview_background_color)).setBounds(0, 0, width, height);
        try {
            // A ClassCastException is only printed, so construction succeeds either way.
            this.listener = (ItemClickListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends rather than replaces: with 20 items already shown and 20 new ones, the insert is
     * reported as 20 items starting at position 20.
     */
    public void setPictures(Preview2[] pictures) {
        this.items.addAll(Arrays.asList(pictures));
        this.pictures.addAll(Arrays.asList(pictures));
        Gson gson = new Gson();
        this.json = gson.toJson(this.pictures);
        // Every ico_v in the serialized text becomes pic_v, so the list passed on a tap can carry
        // different URLs from the ones the cells load; the Preview2 objects themselves are
        // unchanged.
        this.json = this.json.replaceAll("ico_v", "pic_v");
        // The start index is computed after the append, so it equals the old size.
        notifyItemRangeInserted(this.items.size() - pictures.length, pictures.length);
    }

    /**
     * json is left as it was and is rebuilt by the next setPictures.
     */
    public void clear() {
        this.items.clear();
        this.pictures.clear();
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Every cell uses the same view type and layout.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridViewHolder(this.inflater.inflate(R.layout.grid_item, parent, false), this.width, this.height);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if ((this.items.get(position) instanceof Preview2) && (holder instanceof GridViewHolder)) {
            final GridViewHolder viewHolder = (GridViewHolder) holder;
            if (this.items.get(position) instanceof Preview2) {
                final Preview2 preview = (Preview2) this.items.get(position);
                // A recycled holder may have hidden its spinner for an earlier picture, so each
                // bind shows it again.
                viewHolder.progressBar.bringToFront();
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                RequestCreator creator = Picasso.get().load(preview.url);
                creator.resize(width, height);
                creator.into(viewHolder.imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess() {
                        viewHolder.progressBar.setVisibility(View.GONE);
                    }
                });
                // Replaced on every bind so the listener captures this cell's preview; the
                // position is read when the tap happens.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (AdManager.isAdsEnabled(Realm.getApplicationContext())) {
                            if (MyPreference.getGoogleStatus().contains("true")) {
                                if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                                    AdManager.showInterstitial(Realm.getApplicationContext(), new AdManager.AdCloseCallback() {
                                        @Override
                                        public void onAdClosed() {
                                        }
                                    });
                                    MyPreference.interstitialCount = MyPreference.interstitialCount + 1;
                                    MyPreference.interstitialInterval = 0;
                                } else {
                                    ++MyPreference.interstitialInterval;
                                }
                            } else if (MyPreference.getFbgStatus().equals("true")) {
                                AdBannerHelper.showInterstitial(Realm.getApplicationContext(), new AdManager.AdCloseCallback() {
                                    @Override
                                    public void onAdClosed() {
                                    }
                                });
                            } else if (MyPreference.getApplovinStatus().equals("true")) {
                                AppLovinHelper.showInterstitial(Realm.getApplicationContext(), new AdManager.AdCloseCallback() {
                                    @Override
                                    public void onAdClosed() {
                                    }
                                });
                            }
                        }

                        // json is read when the tap happens, so it includes every page appended so
                        // far.
                        listener.onItemClick(viewHolder.getAdapterPosition(), preview.url, json);
                    }
                });
                return;
            }
            return;
        }

    }

    public interface ItemClickListener {
        void onItemClick(int position, String url, String json);
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public GridViewHolder(View view, int width, int height) {
            super(view);
            // Forces each cell to the adapter's width and height, whatever the layout file sets.
            view.setLayoutParams(new RecyclerView.LayoutParams(width, height));
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            this.progressBar.bringToFront();
            this.progressBar.setVisibility(View.VISIBLE);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
        }
    }
}
