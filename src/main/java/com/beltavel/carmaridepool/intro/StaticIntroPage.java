/*
 * An intro page with no behavior of its own; it only passes both view constructors through to
 * IntroPage.
 */
package com.beltavel.carmaridepool.intro;

import android.content.Context;
import android.util.AttributeSet;

public class StaticIntroPage extends IntroPage {

    public StaticIntroPage(Context context) {
        super(context);
    }

    public StaticIntroPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
