/*
 * Base activity that pulls its Context and Analytics from the shared object graph in onCreate and
 * wraps its base context with Calligraphy for fonts. It records when it has been destroyed, and it
 * dismisses the soft keyboard when a touch reaches the activity itself. Injected fields are set
 * only once super.onCreate has returned in a subclass.
 */
package com.beltavel.carmaridepool;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.beltavel.carmaridepool.ioc.IOCProvider;
import com.beltavel.carmaridepool.util.analytics.Analytics;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import javax.inject.Inject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CarmaActivity extends RxAppCompatActivity implements CarmaActivityInterface, CarmaActivityLifecycle {

  @Override public Activity getActivity() {
    return this;
  }

  @Inject Context context;

  @Inject Analytics analytics;

  private boolean isDestroyed = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IOCProvider.getInstance().inject(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    isDestroyed = true;
  }

  @Override public boolean isActivityDestroyed() {
    // isFinishing also covers the span between finish() and onDestroy, so callers see true as soon
    // as the activity is on its way out.
    return isDestroyed || isFinishing();
  }

  @Override protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  /**
   * When some view has focus, the keyboard is hidden and the touch is consumed. With no focused
   * view, the event goes to the default handling.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = this.getCurrentFocus();

    if (view != null) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      return true;
    }

    return super.onTouchEvent(event);
  }

}
