/*
 * Drop-down menu popup with four clickable rows. Each click is forwarded, as the row's view id, to
 * a PopupItemOnClickInterface given at construction. The constructor wires the rows and sets the
 * collect icon from isCollect. showPopupWindow offsets the popup horizontally against its anchor,
 * and the show animation scales in from the top-right corner while fading. setThree reveals the
 * third row and its divider.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;

import razerdp.basepopup.BasePopupWindow;

public class MenuPopup extends BasePopupWindow implements View.OnClickListener {

    PopupItemOnClickInterface itemOnClickInterface;
    ImageView linecollectImg;
    private TextView tx1, tx2, tx3;
    public View downLine;

    public MenuPopup(Activity context, PopupItemOnClickInterface itemOnClickInterface,
                     boolean isCollect) {
        super(context, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // All four rows share this popup as their listener; onClick tells them apart by view id.
        findViewById(R.id.linearLayout1).setOnClickListener(this);
        findViewById(R.id.linearLayout2).setOnClickListener(this);
        findViewById(R.id.linearLayout3).setOnClickListener(this);
        findViewById(R.id.linearLayout4).setOnClickListener(this);
        context.getLayoutInflater().inflate(R.layout.popup_menu, null);
        linecollectImg = (ImageView) findViewById(R.id.linecollectImg);
        this.itemOnClickInterface = itemOnClickInterface;

        downLine = findViewById(R.id.downline);
        // linecollectImg must already be assigned here, because setCollectBtn dereferences it.
        setCollectBtn(isCollect);
    }

    public void setThree() {
        downLine.setVisibility(View.VISIBLE);
        findViewById(R.id.linearLayout3).setVisibility(View.VISIBLE);
    }

    @Override
    public Animator initShowAnimator() {
        return null;
    }

    /**
     * The X offset moves the popup left by however much wider it is than the anchor: a 300 px
     * popup on a 100 px anchor gets -200.
     */
    @Override
    public void showPopupWindow(View v) {
        //设置弹窗贴紧目标view
        setOffsetX(-(getWidth() - v.getWidth()));
        super.showPopupWindow(v);
    }

    @Override
    protected Animation initShowAnimation() {
        // The scale arguments run fromX, toX, fromY, toY, then the pivots: X at 1 of its own width
        // and Y at 0, so the menu grows from its top-right corner. The decelerate interpolator is
        // set on the whole set, so it covers both the scale and the alpha.
        AnimationSet set = new AnimationSet(true);
        Animation scale =
                getScaleAnimation(0F, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1f,
                        Animation.RELATIVE_TO_SELF, 0f);
        set.setInterpolator(new DecelerateInterpolator());
        set.addAnimation(scale);
        set.addAnimation(getDefaultAlphaAnimation());
        return set;
    }


    //设置线路收藏按钮状态
    public void setCollectBtn(boolean status) {
        // True shows the selected collect icon; false shows the plain one.
        if (status) {
            linecollectImg.setImageResource(R.mipmap.sk_collect_sel);
        } else {
            linecollectImg.setImageResource(R.mipmap.sk_collect);
        }
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_menu);
    }

    @Override
    public View initAnimaView() {
        return getPopupWindowView().findViewById(R.id.popup_contianer);
    }


    @Override
    public void onClick(View v) {
        // Each branch passes on the id it matched, so listeners compare against the
        // R.id.linearLayout constants; clicks with any other id are ignored.
        switch (v.getId()) {
            case R.id.linearLayout1:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout1);
                break;
            case R.id.linearLayout2:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout2);
                break;
            case R.id.linearLayout3:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout3);
                break;
            case R.id.linearLayout4:
                itemOnClickInterface.popupItemOnClick(R.id.linearLayout4);
                break;
        }
    }
}
