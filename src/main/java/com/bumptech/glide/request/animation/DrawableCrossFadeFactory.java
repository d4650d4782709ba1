package com.bumptech.glide.request.animation;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Builds cross-fade transitions for drawables. Results loaded from the memory cache get no
 * animation at all.
 */
public class DrawableCrossFadeFactory<T extends Drawable> implements GlideAnimationFactory<T> {
    private final ViewAnimationFactory<T> animationFactory;
    private final int duration;
    /**
     * Created on the first build that is not from the memory cache and reused for every later
     * call, so only that first call's isFirstResource has any effect.
     */
    private DrawableCrossFadeViewAnimation<T> animation;

    /**
     * Constructor for a DrawableCrossFadeFactory that uses a default duration of 300ms, and a
     * default 150ms alpha animation on the loaded item.
     */
    public DrawableCrossFadeFactory() {
        this(300);
    }

    /**
     * Constructor allowing duration for the {@link DrawableCrossFadeFactory} that uses a default 150ms
     * alpha animation on the loaded item.
     *
     * @param duration The duration in milliseconds that this transition should run.
     */
    public DrawableCrossFadeFactory(int duration) {
        this(new ViewAnimationFactory<T>(new DefaultAnimationFactory()),
                duration);
    }

    /**
     * Constructor allowing more detailed specifications for this {@link DrawableCrossFadeFactory}.
     *
     * @param animationFactory The factory responsible for creating the {@link android.view.animation.Animation}.
     * @param duration         The duration in milliseconds that this transition should run.
     */
    DrawableCrossFadeFactory(ViewAnimationFactory<T> animationFactory, int duration) {
        this.animationFactory = animationFactory;
        this.duration = duration;
    }

    @Override
    public GlideAnimation<T> build(boolean isFromMemoryCache, boolean isFirstResource) {
        final GlideAnimation<T> result;
        if (isFromMemoryCache) {
            result = NoAnimation.get();
        } else {
            if (animation == null) {
                // This local shadows the field. The wrapper is stored in this.animation, which the
                // result below reads.
                GlideAnimation<T> animation = animationFactory.build(false /*isFromMemoryCache*/,
                        isFirstResource);
                this.animation = new DrawableCrossFadeViewAnimation<T>(animation,
                        duration);
            }
            result = animation;
        }

        return result;
    }

    private static class DefaultAnimationFactory implements ViewAnimation.AnimationFactory {
        @Override
        public Animation build() {
            AlphaAnimation result = new AlphaAnimation(0f /*fromAlpha*/, 1f /*toAlpha*/);
            // The fade-in always lasts 150ms, whatever duration the factory was given; that
            // duration only goes to the cross-fade wrapper.
            result.setDuration(150L);
            return result;
        }
    }
}
