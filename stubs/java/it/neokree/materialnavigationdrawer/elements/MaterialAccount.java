// Stand-in for MaterialNavigationDrawer (MaterialAccount), not the real library; see README "Stand-ins".
package it.neokree.materialnavigationdrawer.elements;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for MaterialAccount of MaterialNavigationDrawer (it.neokree); not the real library.
 * Holds what the drawer header shows; after changing it, the activity calls
 * notifyAccountDataChanged() to show the change.
 */
public class MaterialAccount {

    private final Resources resources;
    private String title;
    private String subTitle;
    private Drawable photo;
    private final Drawable background;

    public MaterialAccount(Resources resources, String title, String subTitle, int photo, int background) {
        this.resources = resources;
        this.title = title;
        this.subTitle = subTitle;
        this.photo = resources.getDrawable(photo);
        this.background = resources.getDrawable(background);
    }

    public void setPhoto(Bitmap photo) {
        this.photo = new BitmapDrawable(resources, photo);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Drawable getPhoto() {
        return photo;
    }

    public Drawable getBackground() {
        return background;
    }
}
