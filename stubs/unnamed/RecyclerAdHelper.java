// Stand-in for the "more apps" strip of the "unnamed" library: the ad service is not rebuilt, so
// the strip is an empty slot.
package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

public class RecyclerAdHelper {

    public void setUp(Activity activity) {
    }

    public void setUpCompact(Activity activity) {
    }

    public LinearLayout createLayout(Activity activity) {
        return new LinearLayout(activity);
    }
}
