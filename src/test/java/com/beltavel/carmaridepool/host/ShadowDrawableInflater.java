package com.beltavel.carmaridepool.host;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;
import android.view.InflateException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Resources made without a class loader (AppCompat's wrapped Resources) inflate drawables by class
 * name through the system class loader, which under Robolectric holds the uninstrumented
 * android-all classes; on a phone it holds the framework. This loads them beside Drawable, as the
 * phone would.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {
  @Implementation
  protected Drawable inflateFromClass(String className) {
    try {
      return Class.forName(className, true, Drawable.class.getClassLoader())
          .asSubclass(Drawable.class).getConstructor().newInstance();
    } catch (ReflectiveOperationException | ClassCastException e) {
      throw new InflateException("Class is not a Drawable " + className);
    }
  }
}
