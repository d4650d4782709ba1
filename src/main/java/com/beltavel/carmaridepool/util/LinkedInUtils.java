package com.beltavel.carmaridepool.util;

import android.content.Context;

import com.beltavel.carmaridepool.R;
import com.linkedin.platform.utils.Scope;

/**
 * Builds a LinkedIn scope with basic profile and email permissions. The user-facing descriptions
 * come from string resources.
 */
public class LinkedInUtils {
    /**
     * Helper method to build the scope object.
     */
    public static Scope buildScope(Context context) {
        // the permissions you would like to acquire.
        Scope.LIPermission r_basicprofile = new Scope.LIPermission("r_basicprofile", context.getString(R.string.linkedin_scope_r_basicprofile));

        Scope.LIPermission r_emailaddress = new Scope.LIPermission("r_emailaddress", context.getString(R.string.linkedin_scope_r_emailaddress));

        return Scope.build(r_basicprofile, r_emailaddress);
    }
}
