/*
 * Pager listener for the picture screen: every scroll-state change marks the controls visible, and
 * once paging settles to idle the activity refreshes the shown picture, while selection and offset
 * callbacks do nothing.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities.PictureActivity;

public class PicturePageChangeListener implements ViewPager.OnPageChangeListener {
    public final PictureActivity activity;

    public PicturePageChangeListener(PictureActivity activity) {this.activity = activity;}

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.controlsVisible = true;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            activity.updatePicture();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
