// Stand-in for the StartApp ad SDK's StartAppAd: the ad service is not rebuilt. Built in field
// initializers, before the activity has a context, so it keeps nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }
}
