/*
 * Runs the app's settings screen. The activity shows a banner from the first ad network whose
 * status flag is set, sets up a toolbar with an up arrow, and places a preference fragment in its
 * container on the back stack. Leaving the screen by the back key or the up arrow may first show
 * an interstitial, and navigation then waits for that ad's close callback. The nested fragment
 * loads its preferences from XML, sends item clicks to one handler that switches on the preference
 * key, and saves the notification switch through a preference store. The ad cap and interval
 * counters are static fields of MyPreference, so their values carry across screens.
 */
package dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.activities;

import ads.AdBannerHelper;
import ads.AdManager;
import ads.AppLovinHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.listeners.DialogCancelDismissListener;
import app.listeners.DialogDismissClickListener;
import app.listeners.RatingSubmitClickListener;
import app.listeners.RatingTextListener;

import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.Ads.MyPreference;
import dratevan.naturewallpapershd4k.beautifulnaturewallpaperbackground.R;

import storage.PreferenceStore;
import storage.StorageUtils;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

/**
 * Holds one toolbar and one settings fragment. Its exit paths check the fragment back stack, so
 * that the last back press finishes the activity.
 */
@SuppressLint("WrongConstant")
public class SettingActivity extends AppCompatActivity
{
    public Toolbar mToolbar;

    public static final int DEFAULT_FLAG = 0;


    @Override
    public void onBackPressed() {

        // Ads must be enabled for this context, and then the first network flag that is set wins,
        // in the order Google, Fbg, AppLovin. The Google flag is matched with contains, the other
        // two with equals. With no flag set, or ads disabled, the screen is left at once.
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            if (MyPreference.getGoogleStatus().contains("true"))
        {
            // A Google interstitial is shown only while the shown count is under the cap and
            // enough ad-free back presses have built up. For example, with a cap of 3, an interval
            // of 2 and both counters at 0: the first two presses navigate and raise the interval
            // to 1 and then 2, and the third press shows an ad.
            if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() &&
                    MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval())
            {

                {
                    AdManager.showInterstitial(this, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            // Navigation happens only here, after the ad closes. With one
                            // back-stack entry left, which is the fragment added in onCreate,
                            // finish is called so that back closes the screen rather than only
                            // removing that fragment.
                            if (getFragmentManager().getBackStackEntryCount() == 1) {
                                finish();
                            }

                            // Calls the superclass directly, because this.onBackPressed would run
                            // the ad choice again.
                            SettingActivity.super.onBackPressed();
                        }
                    });
                    // Each request uses one unit of the cap and restarts the interval count. Both
                    // changes happen as soon as the ad is requested, not when it closes.
                    MyPreference.interstitialCount++;

                    MyPreference.interstitialInterval = 0;
                }

            }
            else {
                if (getFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                }

                super.onBackPressed();
                // A back press that shows no ad counts toward the next interval.
                MyPreference.interstitialInterval++;
            }
        }
            else if (MyPreference.getFbgStatus().equals("true"))
        {
            // The Fbg and AppLovin branches have no cap or interval check. Each back press
            // requests an interstitial, and the screen is left only from the close callback.
            AdBannerHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                @Override
                public void onAdClosed() {
                    if (getFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    }
                    SettingActivity.super.onBackPressed();
                }
            });
        }
            else if (MyPreference.getApplovinStatus().equals("true"))
            {
                AppLovinHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        if (getFragmentManager().getBackStackEntryCount() == 1) {
                            finish();
                        }
                        SettingActivity.super.onBackPressed();
                    }
                });
            }
            else {
            // This is the plain exit, with no ad network selected.
            if (getFragmentManager().getBackStackEntryCount() == 1)
            {
                finish();
            }
            super.onBackPressed();
        }
        }
        else {
            if (getFragmentManager().getBackStackEntryCount() == 1)
            {
                finish();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate( final Bundle savedInstance )
    {
        super.onCreate( savedInstance );

        setContentView( R.layout.activity_setting );

        //region :::::::: DISPLAY AD BANNER ::::::::
        // display the banner of the active ad network
        if (AdManager.isAdsEnabled(getApplicationContext())) {
            // Google and Fbg banners go into the adview layout, while AppLovin uses its own
            // MaxAdView view.
            if (MyPreference.getGoogleStatus().equals("true")) {
                AdManager.loadBanner(SettingActivity.this, (RelativeLayout) findViewById(R.id.adview));
            } else if (MyPreference.getFbgStatus().equals("true")) {
                AdBannerHelper.loadBanner(SettingActivity.this, (RelativeLayout) findViewById(R.id.adview));
            }
            else if (MyPreference.getApplovinStatus().equals("true"))
            {
                AppLovinHelper.loadBanner(findViewById(R.id.MaxAdView));
            }
        }

        //endregion

        // get the appbar view
        mToolbar = findViewById( R.id.toolbar );
        // set this activity's action bar
        setSupportActionBar( mToolbar );
        // get the current action bar
        final ActionBar actionBar = getSupportActionBar();
        // NPE guard
        Objects.requireNonNull( actionBar );
        // set title to the action bar
        actionBar.setTitle( "Settings" );
        // enable the home button
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow sends android.R.id.home, which onOptionsItemSelected handles below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // init the SettingsFragment and display it; a recreated activity gets it back with its
        // back stack
        if ( savedInstance == null )
        {
            // The back-stack entry added here is what the exit paths count, so a count of 1 means
            // that only the settings fragment is left.
            getFragmentManager().beginTransaction()
                    .replace( R.id.container, new SettingsFragment(), "settings" )
                    .addToBackStack( "Settings" )
                    .commit();
        }

        //region :::::::  SET STATUS BAR COLOR etc ::::::::
        // change the status-bar color manually
        getWindow().setStatusBarColor(getResources().getColor(R.color.background2_color));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.background_color));
        //endregion
    }

    // receive the user friendly back button click event
    @Override
    public boolean onOptionsItemSelected( final MenuItem item )
    {
        // navigate back to previous activity
        if ( item.getItemId() == android.R.id.home) {

            // Repeats onBackPressed's ad choice and counters, so the up arrow and the back key
            // share one cap and interval.
            if (AdManager.isAdsEnabled(getApplicationContext())) {
                if (MyPreference.getGoogleStatus().contains("true"))
            {
                if (MyPreference.interstitialCount < MyPreference.getInterstitialCount() &&
                        MyPreference.interstitialInterval >= MyPreference.getInterstitialInterval())
                {

                    {
                        AdManager.showInterstitial(this, new AdManager.AdCloseCallback() {
                            @Override
                            public void onAdClosed() {
                                // Leaves as onBackPressed's own callbacks do; through
                                // onBackPressed it would run the ad choice a second time.
                                if (getFragmentManager().getBackStackEntryCount() == 1) {
                                    finish();
                                }
                                SettingActivity.super.onBackPressed();
                            }
                        });
                        MyPreference.interstitialCount++;

                        MyPreference.interstitialInterval = 0;
                    }

                }
                else {
                    if (getFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    }
                    super.onBackPressed();
                    MyPreference.interstitialInterval++;
                }
            }
                else if (MyPreference.getFbgStatus().equals("true"))
            {
                AdBannerHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                    @Override
                    public void onAdClosed() {
                        if (getFragmentManager().getBackStackEntryCount() == 1) {
                            finish();
                        }
                        SettingActivity.super.onBackPressed();
                    }
                });
            }
                else if (MyPreference.getApplovinStatus().equals("true"))
                {
                    AppLovinHelper.showInterstitial(this, new AdManager.AdCloseCallback() {
                        @Override
                        public void onAdClosed() {
                            if (getFragmentManager().getBackStackEntryCount() == 1) {
                                finish();
                            }
                            SettingActivity.super.onBackPressed();
                        }
                    });
                }
                else {
                // No network flag matched, so onBackPressed reads the same flags, takes its plain
                // branch and leaves without an ad.
                onBackPressed();

            }
            }
            else {
                // Ads are disabled, so onBackPressed goes straight to its plain exit.
                onBackPressed();
            }


            // Returns true so that the home item counts as handled and the superclass does not act
            // on it as well.
            return true;
        }
        else
        return super.onOptionsItemSelected( item );
    }

    /**
     * The app-rating dialog, opened by Settings' Rate and by the picture screen.
     */
    public static void showRatingDialog( final Activity activity )
    {
        // build the rating dialog
        Dialog dialog = new Dialog( activity );
        // Cancelling the dialog, for example with back or a tap outside since it is cancelable,
        // goes to the shared cancel listener.
        dialog.setOnCancelListener( DialogCancelDismissListener.INSTANCE );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setCancelable( true );
        dialog.setContentView( R.layout.dialog_rating );
        TextView ratingText = dialog.findViewById( R.id.tvRating );
        RatingBar ratingBar = dialog.findViewById( R.id.ratingBar );
        // Moving the stars updates the text view through RatingTextListener.
        ratingBar.setOnRatingBarChangeListener( new RatingTextListener( ratingText, activity ) );
        dialog.findViewById( R.id.tvLater ).setOnClickListener( new DialogDismissClickListener( dialog ) );
        // Submit receives the rating bar, the activity and the dialog, so it can read the chosen
        // rating and then close the dialog.
        dialog.findViewById( R.id.tvSubmit )
                .setOnClickListener( new RatingSubmitClickListener( ratingBar, activity, dialog ) );
        // The dialog is shown only while the activity has window focus. Otherwise it is built and
        // dropped, and the call has no visible effect.
        if( activity.hasWindowFocus() )
        {
            dialog.show();
            // Size and gravity are set on the window after show, making the dialog full width, as
            // tall as its content, and centred.
            dialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            dialog.getWindow().setGravity( Gravity.CENTER );
        }
    }

    //region MY SETTING METHODS

    public static class SettingsFragment extends PreferenceFragment implements
            Preference.OnPreferenceClickListener,
            Preference.OnPreferenceChangeListener
    {
        /* Preference.OnClickListener */
        @Override
        public boolean onPreferenceClick( final Preference preference )
        {
            // Each preference registered in onCreateView sends its clicks here, the notification
            // switch included. The switch's key matches no case, so its click does nothing here.
            final Context context = getActivity();

            switch( preference.getKey() )
            {
                case "Pref.Key.Feedback":


                    // expected feedback
                    String email = "developer@mail.example";
                    StringBuilder uriText;

                    // Premium users get a different mail subject, so their feedback can be told
                    // apart.
                    if (MainActivity.isPremium) {

                        uriText = new StringBuilder()
                                .append( "mailto:" ).append(email)
                                .append( "?subject=" )
                                .append( "Feedback (PRO - Nature Wallpapers)" );
                    }
                    else {

                        uriText = new StringBuilder()
                                .append( "mailto:" ).append(email)
                                .append( "?subject=" )
                                .append( "Feedback (Nature Wallpapers)" );

                    }
                    // attempt to start activity
                    try
                    {
                        String uriStr = uriText.toString();
                        // A mailto URI in an ACTION_VIEW intent opens a mail app with the address
                        // and subject filled in.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(uriStr));
                        context.startActivity(intent);
                    }
                    catch ( ActivityNotFoundException exception )
                    {
                        // With no app able to handle mailto, the user gets a toast and no
                        // exception.
                        Toast.makeText( context, "There are no email applications installed.", Toast.LENGTH_SHORT ).show();
                    }

                    break;

                case "Pref.Key.Rate":

                    showRatingDialog( getActivity() );
                    break;

                case "Pref.Key.Recommend":
                    // add a basic share method here...
                    // get a brief information
                    String appName = getString( R.string.app_label );

                    // build a intent to send out app's brief information
                    Intent sendIntent = new Intent();
                    sendIntent.setAction( Intent.ACTION_SEND );
                    sendIntent.setType( "text/plain" );
                    // The store link is built from the running package name, so it always points
                    // at the installed app's listing.
                    sendIntent.putExtra( Intent.EXTRA_TEXT, "Hey! Checkout this beautiful Nature wallpapers app " +
                            "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    sendIntent.putExtra( Intent.EXTRA_TITLE, appName );

                    // start activity
                    context.startActivity( Intent.createChooser( sendIntent, "Share this app:" ) );
                    break;

                case "Pref.Key.Cache":
                    // Sizes are measured before anything is cleared, so the toast reports the
                    // amount that was freed across both folders.
                    long dataFirstRow = StorageUtils.getSize( context.getCacheDir() );
                    long dataSecondRow = StorageUtils.getSize( StorageUtils.getCacheFolder( context ) );
                    // Nothing is cleared when both folders report zero bytes. The user is told
                    // there is no cache instead.
                    if (dataFirstRow + dataSecondRow > 0)
                    {
                        File fileFirstRow = context.getCacheDir();
                        File fileSecondRow = StorageUtils.getCacheFolder( context );
                        StorageUtils.clear( fileFirstRow );
                        StorageUtils.clear( fileSecondRow );
                        long total = dataFirstRow + dataSecondRow;
                        String formatted;
                        // Totals under 1000 are shown in plain bytes, for example 512 gives "512
                        // B".
                        if (total < 1000)
                        {
                            formatted = total + " B";
                        }
                        else
                        {
                            // scale the size to the largest fitting unit of 1000
                            int exponent = (int) (Math.log( total ) / Math.log( 1000 ));
                            // Picks the unit from the size that was cleared. For example,
                            // 1500 bytes gives exponent 1, unit 'k' and "1.5 kB". 2,500,000 gives
                            // exponent 2 and "2.5 MB".
                            char unit = "kMGTPE".charAt( exponent - 1 );
                            // The total is divided by 1000 to the exponent and shown with one
                            // decimal. The English locale keeps a dot as the decimal mark.
                            formatted = String.format( Locale.ENGLISH, "%.1f %sB", total / Math.pow( 1000, exponent ), "" + unit );
                        }
                        String textStr = context.getString( R.string.message_cache_clear, formatted );
                        Toast.makeText( context, textStr, Toast.LENGTH_SHORT ).show();
                    }
                    else
                    {
                        Toast.makeText( getActivity(), R.string.message_cache_not_available, Toast.LENGTH_SHORT ).show();
                    }

                    break;

                case "Pref.Key.Storage":
                    // Shows the absolute path of the app's download folder, named by the
                    // directory_name resource. The long toast gives time to read the path.
                    File directory = StorageUtils.getDirectory( getResources().getString( R.string.directory_name ) );
                    Toast.makeText(
                            getActivity(),
                            "Downloaded wallpapers are saved to " + directory.getAbsolutePath(),
                            Toast.LENGTH_LONG
                    ).show();

                    break;

                case "Pref.Key.Remove_Ads":
                    if (getActivity() instanceof SettingActivity)  {

                        SettingActivity settingActivity = (SettingActivity) getActivity();
                        boolean isPremium = MainActivity.isPremium;
                    }
                    break;

                case "Pref.Key.More":
                    // Opens the developer's store page in whatever app handles the view intent.
                    String url = "https://play.google.com/store/apps/developer?id=Example+Developer";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    break;

            }
            // Returning false leaves any default handling of the click in place.
            return false;
        }

        @Override
        public boolean onPreferenceChange( final Preference preference, final Object o )
        {
            // Only the notification switch registers this listener, so o is the switch's new
            // Boolean value.
            final Context context = getActivity();
            // The shared store is used when MyPreference has one. Otherwise a store is built from
            // this context.
            final PreferenceStore setting = MyPreference.settings == null
                    ? new PreferenceStore( context ) : MyPreference.settings;
            if( (boolean) o )
            {
                setting.preferences.edit().putBoolean( "PREF_NOTIFICATION_STATE", true ).apply();
                Toast.makeText( getActivity(), R.string.message_notification_on, Toast.LENGTH_SHORT ).show();
            }
            else
            {
                setting.preferences.edit().putBoolean( "PREF_NOTIFICATION_STATE", false ).apply();
                Toast.makeText( getActivity(), R.string.message_notification_off, Toast.LENGTH_SHORT ).show();
            }
            // Returning true accepts the change, so the switch shows its new state.
            return true;
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

            // The preference list is shown inside a custom layout rather than the default one.
            final View root = inflater.inflate(R.layout.preference_list_fragment, container, false);
            boolean isNotificationOnChecked = true;

            final PreferenceStore setting = MyPreference.settings == null
                    ? new PreferenceStore( getActivity() ) : MyPreference.settings;
            // A state that was never stored counts as on, so notifications start enabled.
            isNotificationOnChecked = setting.preferences.getBoolean( "PREF_NOTIFICATION_STATE", true );
            final String directory = StorageUtils.getDirectory( getResources().getString( R.string.directory_name ) ).getAbsolutePath();
            // findPreference works here only because onCreate has already added the XML
            // preferences. A missing key would make the listener calls below fail.
            final SwitchPreference notification = (SwitchPreference) findPreference( "Pref.Key.Notification" );
            final Preference feedback = findPreference( "Pref.Key.Feedback" );
            final Preference rate = findPreference( "Pref.Key.Rate" );
            final Preference recommend = findPreference( "Pref.Key.Recommend" );
            final Preference version = findPreference( "Pref.Key.Version" );
            final Preference remove_ads = findPreference( "Pref.Key.Remove_Ads" );
            final Preference storage = findPreference( "Pref.Key.Storage" );
            final Preference cache = findPreference( "Pref.Key.Cache" );
            final Preference more = findPreference( "Pref.Key.More" );

            final PreferenceScreen screen = (PreferenceScreen) findPreference( "Pref.Key.Holder" );

            // The switch gets both a change and a click listener. Only the change listener does
            // any work for it.
            notification.setOnPreferenceChangeListener( this );
            notification.setOnPreferenceClickListener( this );
            recommend.setOnPreferenceClickListener( this );
            feedback.setOnPreferenceClickListener( this );
            cache.setOnPreferenceClickListener( this );
            rate.setOnPreferenceClickListener( this );
            more.setOnPreferenceClickListener( this );
            remove_ads.setOnPreferenceClickListener( this );
            storage.setOnPreferenceClickListener( this );

            feedback.setSummary( R.string.setting_summary_feedback );
            notification.setChecked( isNotificationOnChecked );

            recommend.setSummary( R.string.setting_summary_recommend );
            PackageInfo pInfo = null;
            try
            {
                // The version summary shows the installed package's version name.
                pInfo = getContext().getPackageManager().getPackageInfo( getContext().getPackageName(), 0 );
            }
            catch( PackageManager.NameNotFoundException e )
            {
                e.printStackTrace();
            }
            String version1 = pInfo.versionName;
            version.setSummary( version1 );

            remove_ads.setSummary( R.string.setting_summary_remove_ads );

            // After 500 ms the remove-ads item is taken off the screen for premium users. If the
            // fragment has left its activity by then, getActivity is null, the instanceof test
            // fails, and nothing is removed.
            new Handler().postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if( getActivity() instanceof SettingActivity && MainActivity.isPremium )
                            {
                                screen.removePreference( remove_ads );
                            }
                        }
                    },
                    500
            );

            return root;
        }

        @Override
        public void onCreate( Bundle savedInstanceState )
        {
            super.onCreate( savedInstanceState );
            // Loading the XML here, before onCreateView, gives findPreference something to find.
            addPreferencesFromResource( R.xml.preference_setting );
        }
    }
}
