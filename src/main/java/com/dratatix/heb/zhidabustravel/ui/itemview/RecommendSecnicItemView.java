/*
 * Shows one recommended tour line. bind loads the title image through Picasso, shows the name and
 * the trip time as hours plus minutes, and sets the rating bar from the score with both of its
 * rating flags turned off. Fields are filled from item_recommend_scenic when the view is built.
 */
package com.dratatix.heb.zhidabustravel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatix.heb.zhidabustravel.R;
import com.dratatix.heb.zhidabustravel.model.json.JsonTourLineData;
import com.dratatix.heb.zhidabustravel.ui.view.RatingBar;
import com.dratatix.heb.zhidabustravel.util.Prefs_;
import com.dratatix.heb.zhidabustravel.util.StringUtil;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_recommend_scenic)
public class RecommendSecnicItemView extends FrameLayout {

    @Pref
    Prefs_ prefs;

    @ViewById
    TextView newsTitle, bottom, recommendName, recommendTime;

    @ViewById
    RatingBar ratingBar;

    @ViewById
    ImageView flag, recemmondImage;

    @ViewById
    View line;
    /**
     * Stored by every constructor and used as the Picasso context in bind.
     */
    Context mContext;

    public RecommendSecnicItemView(Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    public RecommendSecnicItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;

    }

    public RecommendSecnicItemView(Context ctx, AttributeSet attrs, int defstyle) {
        super(ctx, attrs, defstyle);
        mContext = ctx;
    }

    public void bind(final JsonTourLineData model, int position) {
        // The image address is the filtered image path from the model appended to a fixed server
        // base. Picasso loads it asynchronously, so the image may appear after bind returns.
        String url = "http://203.0.113.10:48808" + StringUtil.filterImgUrl(model.getTitleImgUrl());
        Picasso.with(mContext).load(url).into(recemmondImage);
        recommendName.setText(model.getName());
        // Cost is taken as whole minutes and split with integer division: 135 gives "2小时15分钟", and
        // 120 gives "2小时" because a zero minute part is left out.
        String timeStr = model.getCost() / 60 + "小时";
        int minInt = model.getCost() % 60;
        if(minInt > 0) {
            timeStr += minInt + "分钟";
        }
        recommendTime.setText("行程时间："+timeStr);
        ratingBar.setCount(model.getScore());
        ratingBar.setmClickRating(false);
        ratingBar.setmTouchRating(false);
    }

}
