/*
 * ImageView that stacks two bitmaps, the left as background and the right drawn on top, and can
 * spin the whole view about its centre. startSpin turns it once every 1500 ms and repeats without
 * end; stopSpin clears the animation, so the view draws unrotated again.
 */
package com.talsavia.ptsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class SpinnerView extends ImageView {

    public SpinnerView(final Context context, Bitmap right, Bitmap left) {
        super(context);
      
        this.setBackgroundDrawable(new BitmapDrawable(left));
        this.setImageDrawable(new BitmapDrawable(right));
    }

    public void startSpin( ) {

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        RotateAnimation animation2 = new RotateAnimation(0.0f, 360.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation2.setDuration(1500);
        animation2.setFillAfter(true);
        animation2.setRepeatCount(Animation.INFINITE);
        // This replaces the decelerating interpolator set above, and since the set shares its
        // interpolator the rotation runs at constant speed.
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(animation2);
        startAnimation(animationSet);
    }

    public void stopSpin() {
    	clearAnimation();
    }

}
