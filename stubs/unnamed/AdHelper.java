// Stand-in for the ad helper of the "unnamed" library that the screens import. The ad service
// itself is not rebuilt: the layouts are empty slots and the ad calls show nothing. Only
// openRateApp does real work.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

public class AdHelper {

    /** Opens this app's own store page. */
    public void openRateApp(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public LinearLayout createBannerLayout(Activity activity) {
        return new LinearLayout(activity);
    }

    public LinearLayout createAdLayout(Context context) {
        return new LinearLayout(context);
    }

    public void initialize(Activity activity) {
    }

    public void loadBannerAds(Activity activity) {
    }

    public void loadInterstitial(Activity activity) {
    }

    public void prepareInterstitial(Activity activity) {
    }

    public void prepareAd(Activity activity) {
    }

    public void showInterstitial(Activity activity) {
    }

    public void showTransitionAd(Activity activity) {
    }

    public void showNavigationAd(Activity activity) {
    }

    public void showAd(Activity activity) {
    }
}
