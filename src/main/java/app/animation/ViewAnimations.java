/*
 * Static helpers for the framework's view Animation classes. One grows a bar's layout width from
 * zero while a TextView counts up to a number. The others fade a view in or out, either from XML
 * animation resources or with 300 ms alpha animations whose listeners change visibility. Each call
 * builds a fresh Animation, and no state is kept between calls.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.company.galvanex.R;

public class ViewAnimations
{
    public static void animateWidthAndCount(final Context context, final LinearLayout barLayout, final int newValue, final TextView countTV, final int count)
    {
        if (context == null)
        {
            return;
        }
        Animation widthAnimation = new Animation()
        {
            public void applyTransformation(float interpolatedTime, Transformation t)
            {
                // At the final frame the width is exactly the target; otherwise it is the
                // truncated product, e.g. newValue 301 at time 0.5 gives 150.
                barLayout.getLayoutParams().width = (interpolatedTime == 1f)
                        ? newValue
                        : (int)(newValue * interpolatedTime);
                barLayout.requestLayout();
                // The count rises in whole steps by truncation; with count 7 the text reads 3 at
                // time 0.5 and 7 at the end.
                countTV.setText((int)(interpolatedTime * count) + "");
            }

            public boolean willChangeBounds()
            {
                return true;
            }
        };
        // 12 ms per dp of target width
        widthAnimation.setDuration((int)(newValue * 12 / context.getResources().getDisplayMetrics().density));
        // The start is delayed by 400 ms, and the start listener below makes both views visible
        // only then.
        widthAnimation.setStartOffset(400);
        widthAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {
                barLayout.setVisibility(View.VISIBLE);
                countTV.setVisibility(View.VISIBLE);
            }

            public void onAnimationEnd(Animation animation)
            {
            }

            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        barLayout.startAnimation(widthAnimation);
    }
    public static void fadeIn(Context context, View view)
    {
        Animation fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeInAnimation.setStartOffset(0);
        // setAnimation only attaches the animation; it runs when the view is next drawn.
        view.setAnimation(fadeInAnimation);
        view.setVisibility(View.VISIBLE);
    }

    public static void fadeOut(Context context, View view)
    {
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        fadeOutAnimation.setStartOffset(0);
        // Visibility switches to GONE at once, before the fade is attached, unlike fadeOutAndHide,
        // which waits for its fade to end.
        view.setVisibility(View.GONE);
        view.setAnimation(fadeOutAnimation);
    }

    public static void fadeOutAndHide(final View view) {
        AlphaAnimation fadeOut  = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        // Alpha stays at 0 after the animation ends, and the end listener then takes the view out
        // of layout with GONE.
        fadeOut.setFillAfter(true);
        fadeOut.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                view.setVisibility(View.GONE);
            }
        });
        view.setAnimation(fadeOut);
    }

    public static void fadeInAndShow(final View view)
    {
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(300);
        fadeIn.setFillAfter(true);
        fadeIn.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation){}

            @Override
            public void onAnimationRepeat(Animation animation){}
        });
        view.setAnimation(fadeIn);
    }
}
