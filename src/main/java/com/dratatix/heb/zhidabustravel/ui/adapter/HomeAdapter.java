/*
 * Feeds a ViewPager one full-size ImageView per image resource and reports a huge page count. Any
 * page number therefore maps back to a real image by remainder. setData must add at least one
 * image before the pager asks for a page. Each ImageView is shared by every page with the same
 * remainder, so instantiateItem moves it from wherever it is already attached.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends PagerAdapter {
    private List<ImageView> views = new ArrayList<>();
    private Context mContext;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each call appends pages and never replaces them, so calling it twice with 3 ids gives 6
     * images.
     */
    public void setData(int[] imgResIds) {
        for (int imgResId : imgResIds) {
            ImageView iv = new ImageView(mContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(imgResId);
            views.add(iv);
        }
    }

    @Override
    public int getCount() {
        /*无限循环 */
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // Only positions below the image count are removed. Views for higher positions stay
        // attached until instantiateItem detaches them again.
        if (position < views.size()) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return views.indexOf(object);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // With 3 images, position 7 maps to index 1. views must not be empty here, because the
        // remainder by zero throws before the size check below.
        int index = position % views.size();
        views.get(index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击图片：",""+position%views.size());
            }
        });
        View view = null;
        if (views.size() > 0) {
            view = views.get(index);
            // The view may still be attached from an earlier page with the same index. A view with
            // a parent cannot be added again, so it is removed first.
            if (container.equals(view.getParent())) {
                ((ViewPager) container).removeView(view);
            }
            ((ViewPager) container).addView(view);
        }
        return view;
    }

}
