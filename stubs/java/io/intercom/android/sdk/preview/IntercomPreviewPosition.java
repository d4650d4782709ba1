// Stand-in for Intercom 1.x (IntercomPreviewPosition), not the real library; see README "Stand-ins".
package io.intercom.android.sdk.preview;

/**
 * Stand-in for IntercomPreviewPosition of Intercom 1.x; not the real library.
 * The screen corner where message previews appear.
 */
public enum IntercomPreviewPosition {
    BOTTOM_RIGHT
}
