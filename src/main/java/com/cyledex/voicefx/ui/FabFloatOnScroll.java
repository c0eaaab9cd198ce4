/*
 * Slides a floating action button off the bottom edge while nested content scrolls forward, and
 * back to its laid-out position when it scrolls the other way. It works as a CoordinatorLayout
 * behavior. The layout first asks onStartNestedScroll whether to follow a nested scroll, and only
 * purely vertical scrolls are accepted. It then reports each step to onNestedScroll, which
 * animates the button's vertical translation according to the sign of the distance the scrolling
 * view consumed.
 */
package com.cyledex.voicefx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabFloatOnScroll extends FloatingActionButton.Behavior {

    /**
     * This is the constructor signature CoordinatorLayout uses when a behavior is named in layout
     * XML; both arguments are ignored.
     */
    public FabFloatOnScroll(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout,
                                       final FloatingActionButton child,
                                       final View directTargetChild,
                                       final View target,
                                       final int nestedScrollAxes) {
        // This is an exact equality test, so a scroll that reports both axes at once is not
        // followed.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout,
                               final FloatingActionButton child,
                               final View target,
                               final int dxConsumed,
                               final int dyConsumed,
                               final int dxUnconsumed,
                               final int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // A positive value means the content moved forward. Zero consumed distance matches neither
        // branch and leaves the button where it is.
        if (dyConsumed > 0) {
            // The margin is added so the button clears the bottom edge completely. For example, a
            // height of 56 px and a margin of 16 px give a 72 px translation. This cast requires
            // the button to be a direct child of a CoordinatorLayout.
            int bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            child.animate().translationY(child.getHeight() + bottomMargin).setInterpolator(new LinearInterpolator()).start();
        } else if (dyConsumed < 0) {
            // Every backward step restarts an animation toward zero, so the button settles at its
            // laid-out position however many steps arrive.
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }

}
