/*
 * Static helpers for views: unchecked generic findViewById casts, density-based dp conversion,
 * drawable tinting, screen size from display metrics, and alpha fades. fadeIn and fadeOut each do
 * nothing when the view already has the target visibility. Otherwise they cancel any running
 * animation before starting their own.
 */
package com.cmcc.cmrcs.android.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.core.graphics.drawable.DrawableCompat;

import com.cmcc.cmrcs.android.ui.view.Stub;

/**
 * View helpers: typed lookups, dp conversion, tinting and fades.
 */
public class ViewUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View parent, int resId) {
        // The cast is unchecked, so a wrong T surfaces as ClassCastException at the caller's
        // assignment; a missing id gives null.
        return (T) parent.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(android.app.Activity parent, int resId) {
        return (T) parent.findViewById(resId);
    }

    public static <T extends View> Stub<T> findStubById(View parent, int resId) {
        // A missing id passes null into Stub, and a view that is not a ViewStub throws
        // ClassCastException here.
        return new Stub<T>((ViewStub) parent.findViewById(resId));
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate comes first so the tint does not change other drawables that share the same
        // constant state.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static void fadeIn(View view, int duration) {
        animateIn(view, new AlphaAnimation(0.0f, 1.0f), duration);
    }

    public static void fadeOut(View view, int duration, int visibility) {
        animateOut(view, new AlphaAnimation(1.0f, 0.0f), duration, visibility);
    }

    private static void animateIn(View view, Animation animation, int duration) {
        // A view that is already visible is left alone, so a repeated fadeIn does not restart the
        // animation.
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        view.clearAnimation();
        animation.setDuration(duration);
        // Visibility is set before the animation starts, so the fade is drawn from alpha 0.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    private static void animateOut(final View view, Animation animation, int duration, final int visibility) {
        // Compares against the requested target visibility, so fading to GONE a view that is only
        // INVISIBLE still runs.
        if (view.getVisibility() == visibility) {
            return;
        }
        view.clearAnimation();
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view keeps its old visibility until the fade ends, so it stays drawn during
                // the animation.
                view.setVisibility(visibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
