package rm.com.clocks;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Stand-in for the clocks library's ClockImageView: an ImageView whose image turns round
 * endlessly while animateIndeterminate() runs, until stop() halts it and sets it upright again.
 */
public class ClockImageView extends ImageView {

    private ObjectAnimator animator;

    public ClockImageView(Context context) {
        super(context);
    }

    public ClockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateIndeterminate() {
        stop();
        animator = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        setRotation(0f);
    }
}
