package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.listeners.ViewVisibilityToggler;

import callbacks.ViewToggleListener;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.TargetAction;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import imaging.ImageUtils;

import io.realm.a_2;

import preview.Preview2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Pager adapter that shows one full-size picture per page. Every entry in items must be a
 * Preview2, or instantiateItem throws ClassCastException. Each page is a freshly inflated view,
 * not recycled.
 */
public class PicturePagerAdapter extends PagerAdapter {

    public final ViewToggleListener listener;
    public LayoutInflater inflater;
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
        // Item URLs point at the icon; swapping every "/ico_v/" segment for "/pic_v/" loads the
        // full picture instead. For example, ".../ico_v/abc.jpg" becomes ".../pic_v/abc.jpg".
        String url = ((Preview2) this.items.get(position)).url.replace("/ico_v/", "/pic_v/");
        final PageViewHolder holder = new PageViewHolder(inflater.inflate(layoutId, container, false));
        // The target is named after the last path segment, e.g. "abc.jpg". With no '/' in the URL,
        // lastIndexOf returns -1 and the whole URL is used.
        final PageImageTarget target = new PageImageTarget(holder, url.substring(url.lastIndexOf('/') + 1));

        // Picasso holds a Target only weakly, so the view tag keeps it reachable for as long as
        // the page exists. Without it the load can be dropped before it finishes.
        holder.imageView.setTag(target);

        RequestCreator creator = Picasso.get().load(url);
        // The logo shows while the picture loads and stays if loading fails.
        creator.errorResId = R.drawable.logo;
        creator.placeholderResId = R.drawable.logo;
        long started = System.nanoTime();
        ImageUtils.checkMain();
        Request.Builder data = creator.data;
        if (data.uri == null && data.resourceId == 0) {
            // nothing to load: drop any pending request for this target
            creator.picasso.cancelRequest(target);
            creator.b();
        } else {
            // The cache key comes from the finished request, so the memory check and the queued
            // action use the same key.
            Request request = creator.createRequest(started);
            String key = ImageUtils.createKey(request);
            Bitmap bitmap;
            // serve straight from the memory cache when possible
            if (com.google.android.material.datepicker.n_2.e(0) && (bitmap = creator.picasso.quickMemoryCacheCheck(key)) != null) {
                // An earlier request still pending on this target is cancelled first, so its late
                // result cannot replace the cached bitmap.
                creator.picasso.cancelRequest(target);
                target.onBitmapLoaded(bitmap, Picasso.LoadedFrom.MEMORY);
            } else {
                creator.b();
                // The action reuses the key computed above and carries the error drawable set on
                // the creator.
                TargetAction action = new TargetAction(creator.picasso, target, request, 0, 0, null, key, null, creator.errorResId);
                creator.picasso.c(action);
            }
        }
        // The page is added to the container before it is returned. The returned view is the key
        // that isViewFromObject compares.
        container.addView(holder.view);
        return holder.view;
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Only a RelativeLayout is removed, so the page layout's root must be a RelativeLayout for
     * pages to leave the container.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof RelativeLayout) {
            container.removeView((RelativeLayout) object);
        }
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity comparison is enough.
     */
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public abstract class BaseHolder {
        public View view;

        public BaseHolder(View view) {
            this.view = view;
        }
    }

    /**
     * Holds one page's image and spinner. A tap or a long press on the image runs the ad logic and
     * then calls the listener, which must be a ViewVisibilityToggler.
     */
    public class PageViewHolder extends BaseHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public PageViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.image_view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (AdManager.isReady(a_2.h)) {
                        // Google status is matched with contains, while the other two use equals,
                        // so only Google accepts a value that merely includes "true".
                        if (MyPreference.getGoogleStatus().contains("true")) {
                            // A skipped tap adds one to interstitialInterval and a shown ad resets
                            // it to 0. With an interval setting of 3, the fourth tap after an ad
                            // shows the next one, until interstitialCount reaches the limit.
                            if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                                AdManager.show(a_2.h, new AdManager.AdCloseCallback() {
                                    @Override
                                    public void onClosed() {
                                    }
                                });
                                MyPreference.interstitialCount = MyPreference.interstitialCount + 1;
                                MyPreference.interstitialInterval = 0;
                            } else {
                                ++MyPreference.interstitialInterval;
                            }
                        } else if (MyPreference.getFbgStatus().equals("true")) {
                            AdBannerHelper.show(a_2.h, new AdManager.AdCloseCallback() {
                                @Override
                                public void onClosed() {
                                }
                            });
                        } else if (MyPreference.getApplovinStatus().equals("true")) {
                            AppLovinHelper.show(a_2.h, new AdManager.AdCloseCallback() {
                                @Override
                                public void onClosed() {
                                }
                            });
                        }
                    }

                    ((ViewVisibilityToggler) listener).toggle("long");
                    // Returning false leaves the long press unhandled, so Android also delivers a
                    // click on release and both toggles can run.
                    return false;
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AdManager.isReady(a_2.h)) {
                        if (MyPreference.getGoogleStatus().contains("true")) {
                            if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() && MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval()) {
                                AdManager.show(a_2.h, new AdManager.AdCloseCallback() {
                                    @Override
                                    public void onClosed() {
                                    }
                                });
                                MyPreference.interstitialCount = MyPreference.interstitialCount + 1;
                                MyPreference.interstitialInterval = 0;
                            } else {
                                ++MyPreference.interstitialInterval;
                            }
                        } else if (MyPreference.getFbgStatus().equals("true")) {
                            AdBannerHelper.show(a_2.h, new AdManager.AdCloseCallback() {
                                @Override
                                public void onClosed() {
                                }
                            });
                        } else if (MyPreference.getApplovinStatus().equals("true")) {
                            AppLovinHelper.show(a_2.h, new AdManager.AdCloseCallback() {
                                @Override
                                public void onClosed() {
                                }
                            });
                        }
                    }

                    ((ViewVisibilityToggler) listener).toggle("click");
                }
            });
        }
    }

}
