// Stand-in for the LinkedIn mobile SDK (Scope), not the real library; see README "Stand-ins".
package com.linkedin.platform.utils;

/**
 * Stand-in for Scope of the LinkedIn mobile SDK; not the real library.
 * The permissions a sign-in asks for.
 */
public class Scope {

    private final LIPermission[] permissions;

    private Scope(LIPermission[] permissions) {
        this.permissions = permissions;
    }

    public static Scope build(LIPermission... permissions) {
        return new Scope(permissions);
    }

    /** The permission names separated by spaces, e.g. "r_basicprofile r_emailaddress". */
    public String createScope() {
        StringBuilder scope = new StringBuilder();
        for (LIPermission permission : permissions) {
            if (scope.length() > 0) {
                scope.append(' ');
            }
            scope.append(permission.getName());
        }
        return scope.toString();
    }

    public static class LIPermission {

        private final String name;

        /** The description is for the LinkedIn app's consent screen, which is not part of the stand-in. */
        public LIPermission(String name, String description) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
