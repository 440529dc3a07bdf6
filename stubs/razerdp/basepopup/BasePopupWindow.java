// Stand-in for razerdp's BasePopup library (its served 3.x has another API), on the platform's PopupWindow.
package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;

/**
 * A popup whose view the subclass makes in onCreatePopupView. It is shown below an anchor (or at
 * the bottom of the screen without one) and closes on a tap outside, on back, or on the
 * subclass's click-to-dismiss view.
 */
public abstract class BasePopupWindow {
    private static final int DURATION = 300;

    private final Context context;
    private final PopupWindow popupWindow;
    private final View popupView;
    private int offsetX;

    public BasePopupWindow(Context context, int width, int height) {
        this.context = context;
        popupView = onCreatePopupView();
        popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    public Animator initShowAnimator() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * The popup view's width; before it is first laid out, the width it measures to.
     */
    public int getWidth() {
        if (popupView.getWidth() > 0) {
            return popupView.getWidth();
        }
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return popupView.getMeasuredWidth();
    }

    public void showPopupWindow(View anchor) {
        if (anchor != null) {
            popupWindow.showAsDropDown(anchor, offsetX, 0);
        } else {
            View root = ((Activity) context).getWindow().getDecorView();
            popupWindow.showAtLocation(root, Gravity.BOTTOM, offsetX, 0);
        }
        View animaView = initAnimaView();
        Animation animation = initShowAnimation();
        if (animaView != null && animation != null) {
            animaView.startAnimation(animation);
        }
        Animator animator = initShowAnimator();
        if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        // Closes the popup at once and plays no exit animation, since this stub has no exit
        // animation hook; the library's BasePopupWindow can play an exit animation supplied by its
        // subclass on the animated view before it closes.
        popupWindow.dismiss();
    }

    protected Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                          int pivotXType, float pivotXValue,
                                          int pivotYType, float pivotYValue) {
        Animation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue,
                pivotYType, pivotYValue);
        scale.setDuration(DURATION);
        return scale;
    }

    protected Animation getDefaultAlphaAnimation() {
        Animation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(DURATION);
        return alpha;
    }
}
