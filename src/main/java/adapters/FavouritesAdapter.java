/*
 * Shows the saved favourites from a Realm collection in a grid, loading each picture with Picasso
 * at a fixed size and opening the picture screen on tap. The constructor serializes the whole list
 * once into JSON of Preview2 entries, and every tap passes that JSON to PictureActivity with the
 * tapped position, so the viewer can page through all favourites. Before opening, a tap may show
 * an interstitial from whichever provider the MyPreference flags select. Only the first provider
 * is throttled, by the shared counters interstitialCount and interstitialInterval.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.FavouritesActivity;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import models.FavouriteItem;

import preview.Preview2;

import java.util.ArrayList;

import com.google.gson.Gson;

public class FavouritesAdapter extends RealmRecyclerViewAdapter {
    /**
     * Target size handed both to Picasso's resize and to each Preview2 entry.
     */
    public int width;
    public int height;

    /**
     * Built once, from the collection's contents at construction, in the same order, so a tapped
     * position indexes into it directly.
     */
    public String json;

    public FavouritesAdapter(OrderedRealmCollection<FavouriteItem> picturesRealmList, boolean autoUpdate, int width, int height) {
        super(picturesRealmList, autoUpdate);
        this.width = width;
        this.height = height;
        Gson gson = new Gson();
        ArrayList<Preview2> previews2 = new ArrayList<>();
        for (FavouriteItem item : picturesRealmList) {
            previews2.add(new Preview2(item.getId(), item.getUrl(), item.getName(), width, height));
        }
        this.json = gson.toJson(previews2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FavouriteViewHolder(inflater.inflate(R.layout.item_favourite, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavouriteViewHolder viewHolder = (FavouriteViewHolder) holder;
        // The raw adapter type returns Object from getItem, hence the cast to FavouriteItem.
        RequestCreator creator = Picasso.get().load(((FavouriteItem) getItem(position)).getUrl());
        creator.resize(this.width, this.height);
        // The spinner hides only when the load succeeds; after a failure it keeps showing.
        creator.into(viewHolder.imageView, new HideProgressCallback(FavouritesAdapter.this, viewHolder));
    }

    public class FavouriteViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public FavouriteViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            // Set once per holder; the position is read when the tap happens, so a recycled holder
            // opens the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {

                    // The Google flag is matched with contains, the other two with equals. An ad
                    // shows once interstitialInterval reaches the configured interval and fewer
                    // than the configured count have shown. For example, with the interval at 0
                    // and a setting of 2, the first two taps only raise it to 2, and the third
                    // shows the ad and resets it to 0.
                    if (AdManager.isAdsEnabled(Realm.getApplicationContext())) {
                        if (MyPreference.getGoogleStatus().contains("true")) {
                            if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                                // PictureActivity.open runs as soon as this call returns, not from
                                // the close callback, which is empty.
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

                    FavouritesActivity.scrollPosition = getAdapterPosition();
                    Context context = v.getContext();
                    // Hands over the tapped item's URL, the JSON of every favourite and the
                    // position.
                    PictureActivity.open(context, ((FavouriteItem) getAdapter().getItem(getAdapterPosition())).getUrl(), getAdapter().json, getAdapterPosition());
                }
            });
        }

        /**
         * Reaches the enclosing adapter from inside the anonymous listener, where this refers to
         * the listener.
         */
        final FavouritesAdapter getAdapter() {
            return FavouritesAdapter.this;
        }
    }
}
