/*
 * Static helpers that run view animations: slides defined in XML and loaded from resources, a 200
 * ms vertical move that re-lays out the view when done, and a fade that sets visibility. slideUp
 * shows its target when the animation starts and slideDown hides it when the animation ends, so
 * the group that animates and the target shown or hidden can differ. During the move,
 * MoveViewListener keeps the given ImageView from taking clicks.
 */
package com.mivitra.taxi.client.core.util;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.mivitra.taxi.R;

public class AnimationUtils {
    public static void showFromLeft(Context context, ViewGroup viewGroup) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.from_left_to_right);
        viewGroup.startAnimation(animation);
    }

    public static void showFromRight(Context context, ViewGroup viewGroup) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.from_right_to_left);
        viewGroup.startAnimation(animation);
    }

    public static void slideUp(Context context, ViewGroup viewGroup, ViewGroup target) {
        Animation slideUp = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_up);
        slideUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                target.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewGroup.startAnimation(slideUp);
    }

    public static void slideDown(Context context, ViewGroup viewGroup, ViewGroup target) {
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.slide_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.setVisibility(View.GONE);
            }
        });
        viewGroup.startAnimation(animation);
    }

    /**
     * Moves the view by its measured height minus the overlay's, down when isMoveDown and up
     * otherwise, and returns false without animating if the view is not at the matching end. E.g.
     * heights 500 and 100 give 400: moving up needs getBottom equal to 500 and then goes -400,
     * while moving down needs getBottom + 400 equal to 500, that is getBottom 100.
     */
    public static boolean scrollView(final View view, View overlay, final ImageView imageView, final boolean isMoveDown) {
        int bottom = view.getMeasuredHeight() - overlay.getMeasuredHeight();

        if (!isMoveDown) {
            if (view.getMeasuredHeight() - view.getBottom() != 0) {
                return false;
            }
            bottom *= -1;
        } else if (view.getBottom() + bottom != view.getMeasuredHeight()) {
            return false;
        }
        TranslateAnimation transAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, bottom);
        transAnim.setDuration(200);
        transAnim.setFillEnabled(true);
        // The listener moves the real layout by the same offset at the end, because a
        // TranslateAnimation only shifts the drawing and not the view's bounds.
        transAnim.setAnimationListener(new MoveViewListener(view, bottom, imageView));
        view.startAnimation(transAnim);
        return true;
    }

    public static void visibility(View view, final int targetVisibility) {
        // Fades to alpha 1 for VISIBLE and 0 otherwise over 200 ms; the view is made visible at
        // the start so a fade-in can be seen, and hidden only at the end so a fade-out can.
        ViewCompat.animate(view).alpha(targetVisibility == View.VISIBLE ? 1F : 0F).setDuration(200).setListener(new ViewPropertyAnimatorListenerAdapter() {
            // Set on cancel so that onAnimationEnd does not apply the target visibility after a
            // cancelled fade.
            private boolean cancelled = false;

            public void onAnimationStart(View view) {
                if (targetVisibility == View.VISIBLE) view.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(View view) {
                if (!cancelled) view.setVisibility(targetVisibility);
            }

            @Override
            public void onAnimationCancel(View view) {
                cancelled = true;
            }
        }).start();
    }

    /**
     * Makes the ImageView unclickable while the move runs and, at the end, clickable again, then
     * shifts the view's top and bottom by offset through layout().
     */
    private static class MoveViewListener implements Animation.AnimationListener {
        View view;
        int offset;
        ImageView imageView;

        MoveViewListener(View view, int offset, ImageView imageView) {
            this.view = view;
            this.offset = offset;
            this.imageView = imageView;
        }

        public void onAnimationEnd(Animation animation) {
            // Left and right stay put; e.g. top 0 and bottom 500 with offset -400 become -400 and
            // 100.
            int[] lt = new int[]{view.getLeft(), view.getTop() + offset, view.getRight(), view.getBottom() + offset};
            imageView.setClickable(true);
            view.layout(lt[0], lt[1], lt[2], lt[3]);
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
            imageView.setClickable(false);
        }
    }
}
