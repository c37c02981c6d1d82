/*
 * Builds the swipeable full-size pages of the picture screen. Each page inflates the given layout,
 * turns the preview URL's ico_v path into pic_v and loads it with Picasso into a PageImageTarget.
 * That target shows the bitmap and writes it as a PNG into the cache folder, named after the URL's
 * file name. Taps and long presses on the picture send "click" or "long" to the listener, which
 * must also be a ViewVisibilityToggler, after possibly showing an interstitial. items drives the
 * page count and binding, and every entry in it must be a Preview2.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.listeners.ViewVisibilityToggler;

import gestures.ViewToggleListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import io.realm.Realm;

import preview.Preview2;

import storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PicturePagerAdapter extends PagerAdapter {

    /**
     * Cast to ViewVisibilityToggler on every tap and long press, so a listener of another type
     * throws ClassCastException there.
     */
    public final ViewToggleListener listener;
    public LayoutInflater inflater;
    /**
     * Each entry is cast to Preview2 in instantiateItem, so any other type fails when its page is
     * built.
     */
    public ArrayList<Object> items;
    public ArrayList<Preview2> pictures;
    public int layoutId;

    public PicturePagerAdapter(Context context, int layoutResId, ViewToggleListener listener) {
        this.pictures = new ArrayList<>();
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutResId;
        final WeakReference<Context> weakReference = new WeakReference<>(context);
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Only a path segment written as /ico_v/, slashes included, is replaced, so a/ico_v/b.jpg
        // becomes a/pic_v/b.jpg.
        String url = ((Preview2) this.items.get(position)).url.replace("/ico_v/", "/pic_v/");
        final PageViewHolder holder = new PageViewHolder(inflater.inflate(layoutId, container, false));
        // The file name is whatever follows the last slash, b.jpg in that example; a URL with no
        // slash gives lastIndexOf -1 and uses the whole string.
        final PageImageTarget target = new PageImageTarget(holder, url.substring(url.lastIndexOf('/') + 1));

        // Picasso keeps only a weak reference to a Target, so tagging the target on the view keeps
        // it alive until the load finishes.
        holder.imageView.setTag(target);

        // The logo serves as both the placeholder and the error image.
        Picasso.get().load(url).placeholder(R.drawable.logo).error(R.drawable.logo).into(target);
        // The page's root view is both added and returned as the page key, which isViewFromObject
        // matches by identity.
        container.addView(holder.view);
        return holder.view;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only a page whose root view is a RelativeLayout is removed; any other root type stays in
        // the container.
        if (object instanceof RelativeLayout) {
            container.removeView((RelativeLayout) object);
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Holds a page's root view for the holder types built on it.
     */
    public abstract class BaseHolder {
        public View view;

        public BaseHolder(View view) {
            this.view = view;
        }
    }

    public class PageViewHolder extends BaseHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public PageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            // Long press and click run the same ad check; each then reports a different action
            // name.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // An ad shows once interstitialInterval reaches the configured interval and
                    // fewer than the configured count have shown. Otherwise the interval grows by
                    // one, and the other two providers show an ad without any counting.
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

                    ((ViewVisibilityToggler) listener).onToggle("long");
                    // Returning true marks the long press handled, so no click follows on release
                    // to undo it.
                    return true;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same ad check as the long press, so both gestures advance the same
                    // shared counters.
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

                    ((ViewVisibilityToggler) listener).onToggle("click");
                }
            });
        }
    }

    /**
     * One page's Picasso target, named after the picture's file name: shows the loaded picture
     * and keeps it under that name in StorageUtils.getCacheFolder, where the picture screen saves
     * and crops it from. Either way the spinner hides; on failure the logo stays.
     */
    public class PageImageTarget implements Target {
        public final PageViewHolder holder;
        public final String name;

        public PageImageTarget(PageViewHolder holder, String name) {
            this.holder = holder;
            this.name = name;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The picture and the hidden spinner come first, so the page is ready before the file
            // write starts.
            holder.imageView.setImageBitmap(bitmap);
            holder.progressBar.setVisibility(View.GONE);
            // A file already cached under the same name is overwritten.
            File file = new File(StorageUtils.getCacheFolder(inflater.getContext()), name);
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // A failed write is only printed; the page still shows the picture.
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            holder.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            // Receives the logo placeholder while the load runs, and the logo stays if the load
            // then fails.
            holder.imageView.setImageDrawable(placeHolderDrawable);
        }
    }
}
