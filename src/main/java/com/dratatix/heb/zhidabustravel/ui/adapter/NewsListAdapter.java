/*
 * Backs a list of DBNewsModel entries. setDatas swaps in the caller's list and refreshes, and
 * getView draws each entry with a NewsItemView, reusing one the list view hands back.
 */
package com.dratatix.heb.zhidabustravel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratatix.heb.zhidabustravel.model.db.DBNewsModel;
import com.dratatix.heb.zhidabustravel.ui.itemview.NewsItemView;
import com.dratatix.heb.zhidabustravel.ui.itemview.NewsItemView_;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of NewsItemView; the list view's item click hands on the DBNewsModel of the row.
 */
public class NewsListAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Empty at start, so the list can be attached before any data arrives.
     */
    private List<DBNewsModel> datas = new ArrayList<DBNewsModel>();

    public NewsListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<DBNewsModel> datas) {
        // Held by reference, not copied, so the caller's list and the rows are the same list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DBNewsModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemView view;
        if (convertView == null) {
            view = NewsItemView_.build(mContext);
        } else {
            view = (NewsItemView) convertView;
        }
        // bind receives the position too, not only the model.
        view.bind(getItem(position), position);
        return view;
    }
}
