// Replacement for the network check of the "unnamed" library: asks the connectivity service.
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AvailabilityChecker {
    private final Context context;

    private AvailabilityChecker(Context context) {
        this.context = context;
    }

    public static AvailabilityChecker getInstance(Context context) {
        return new AvailabilityChecker(context.getApplicationContext());
    }

    /** True when there is an active network and it is connected. */
    public boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
