// Stand-in for MaterialNavigationDrawer (Utils), not the real library; see README "Stand-ins".
package it.neokree.materialnavigationdrawer.util;

import android.content.res.Resources;
import android.graphics.Point;

/**
 * Stand-in for Utils of MaterialNavigationDrawer (it.neokree); not the real library.
 */
public class Utils {

    private static final int USER_PHOTO_DP = 64;

    /** Size in pixels of the account photo in the drawer header. */
    public static Point getUserPhotoSize(Resources resources) {
        int size = Math.round(USER_PHOTO_DP * resources.getDisplayMetrics().density);
        return new Point(size, size);
    }
}
