/*
 * Star rating control built from mMaxCount ImageViews, given equal weight in a horizontal
 * LinearLayout created in code. The first mCount stars show the filled drawable and the rest the
 * empty one; setCount clamps its input and redraws only when the value changes. The bar intercepts
 * every touch, so the rating is driven by onTouchEvent. A drag step that reaches the touch slop
 * re-rates, and lifting the finger over the same count it pressed sets that count.
 */
package com.dratatix.heb.zhidabustravel.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratatix.heb.zhidabustravel.R;

/**
 * Star rating
 */

public class RatingBar extends FrameLayout implements View.OnClickListener {

    private Drawable mFillDrawable = null; // 满星星
    private Drawable mEmptyDrawable = null; // 空星星
    private LinearLayout mRootLayout; // 容器

    private int mMaxCount = 5; // 总共几颗星
    private int mCount = 5; // 满星星个数
    private boolean mTouchRating = true; // 滚动
    private boolean mClickRating = true; // 点击

    private Context mContext;
    private ImageView[] mImageViews = null;
    /**
     * Pointer position and star count taken on ACTION_DOWN. The position is overwritten after
     * every move, so the slop check measures the step since the previous event, not the distance
     * from the start.
     */
    private float mOldX = 0;
    private float mOldY = 0;
    private int mOldStarCount = 0;

    public RatingBar(Context context) {
        super(context);
        init(context);
    }

    public RatingBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public RatingBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    /* 初始化 */
    void init(Context context) {
        this.mContext = context;
        mFillDrawable = ContextCompat.getDrawable(mContext, R.mipmap.star_sel2); // 满星星
        mEmptyDrawable = ContextCompat.getDrawable(mContext, R.mipmap.star_nor); // 空星星

        mRootLayout = new LinearLayout(mContext); // 根布局
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(mRootLayout, layoutParams);

        createStarViews();
    }


    /* 根据星级创建并添加ImageView到根布局 */
    private void createStarViews() {
        if (mRootLayout.getChildCount() > 0) {
            mRootLayout.removeAllViews();
        }

        // The array and the children are rebuilt together, so mImageViews[i] and child i of
        // mRootLayout are the same star. updateStarViews reads the array, while getTouchStarCount
        // reads the children.
        mImageViews = new ImageView[mMaxCount];

        for (int i = 0; i < mMaxCount; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setOnClickListener(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The tag holds the zero-based position; onClick turns position 2 into a rating of 3.
            imageView.setTag(i);
            imageView.setImageDrawable(mFillDrawable); // 先放全满的星星

            // Width 0 with weight 1 splits the row equally, so on a 500 px bar each of 5 stars
            // gets 100 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.gravity = Gravity.CENTER;
            mRootLayout.addView(imageView, layoutParams);
            mImageViews[i] = imageView;
        }

        updateStarViews();
    }

    /**
     * With mCount 3 and mMaxCount 5, stars 0 to 2 are filled and stars 3 and 4 are empty.
     */
    void updateStarViews() {
        for (int i = 0; i < mMaxCount; i++) {
            ImageView imageView = mImageViews[i];
            imageView.setImageDrawable(i < mCount ? mFillDrawable : mEmptyDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        Integer position = (Integer) v.getTag();
        setCount(position + 1);
    }


    // 事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true; // 不管是否支持滚动,都拦截,为了处理点击事件
    }

    // 根据触摸事件改变星级
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOldX = event.getX();
                mOldY = event.getY();
                mOldStarCount = getTouchStarCount(event);
                // Returning true claims the gesture so that MOVE and UP reach this view; the other
                // cases fall through to return false.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRating) {
                    float x = event.getX() - mOldX;
                    float y = event.getY() - mOldY;
                    // g is the rounded straight-line distance since the last event; for example, a
                    // step of 3 across and 4 down gives 5, which re-rates only if it reaches the
                    // slop.
                    int g = (int) Math.round(Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2)));
                    if (g >= ViewConfiguration.getTouchSlop()) {
                        setCount(getTouchStarCount(event));
                    }
                }
                mOldX = event.getX();
                mOldY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mClickRating) {
                    int tScore = getTouchStarCount(event);
                    // Rating on lift happens only when the finger ends over the count it started
                    // on, so a press that slides to another star changes nothing here.
                    if (tScore == mOldStarCount) {
                        setCount(tScore);
                    }
                }
                break;
        }

        return false;
    }

    // 根据事件获取星级
    private int getTouchStarCount(MotionEvent event) {
        // Counts the stars whose right edge plus right margin lies left of the finger, starting
        // from 1. Global rects are shifted by the root view's screen position and compared with
        // raw x, so both are in screen coordinates. The
        // result ranges from 1 to mMaxCount+1 and is clamped by setCount. A touch left of the
        // first star gives 1, never 0.
        int score = 1;
        float x = event.getRawX();
        int[] rootLocation = new int[2];
        getRootView().getLocationOnScreen(rootLocation);
        for (int i = 0; i < mMaxCount; i++) {
            Rect rect = new Rect();
            View view = getStarView(i);
            view.getGlobalVisibleRect(rect);
            rect.offset(rootLocation[0], rootLocation[1]);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (x > rect.right + lp.rightMargin) {
                score++;
            }
        }
        return score;
    }

    private View getStarView(int index) {
        return mRootLayout.getChildAt(index);
    }

    public void setCount(int count) {
        // Clamps to the range 0 to mMaxCount: with 5 stars, 6 from getTouchStarCount becomes 5 and
        // -1 becomes 0.
        count = Math.max(0, Math.min(mMaxCount, count));
        if (count != mCount) {
            mCount = count;
            updateStarViews();
        }
    }

    public int getCount() {
        return mCount;
    }

    public boolean ismTouchRating() {
        return mTouchRating;
    }

    public void setmTouchRating(boolean mTouchRating) {
        this.mTouchRating = mTouchRating;
    }

    public boolean ismClickRating() {
        return mClickRating;
    }

    public void setmClickRating(boolean mClickRating) {
        this.mClickRating = mClickRating;
    }
}
