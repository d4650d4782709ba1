package com.beltavel.carmaridepool.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Dagger 1 keys a qualified binding by the qualifier's toString(). The checked-in adapters hold
 * the form a phone gives, @javax.inject.Named(value=USER); this JVM writes @javax.inject.Named("USER"),
 * so the reflective bindings (classes without an $$InjectAdapter) are given the phone's form.
 */
@Implements(className = "dagger.internal.Keys", isInAndroidSdk = false)
public class ShadowKeys {
  @Implementation
  public static String get(Type type, Annotation[] annotations, Object subject) {
    String key = reflector(KeysReflector.class).get(type, annotations, subject);
    return key.replaceFirst("^(@[\\w.$]+)\\(\"(.*)\"\\)/", "$1(value=$2)/");
  }

  @ForType(className = "dagger.internal.Keys")
  interface KeysReflector {
    @Static @Direct
    String get(Type type, Annotation[] annotations, Object subject);
  }
}
