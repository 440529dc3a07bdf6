/*
 * A ListView with plain text rows added as its header and footer. Touch handling tracks a downward
 * drag that starts while the first position is on screen, and a release past the threshold calls
 * startRefresh. startRefresh and the footer tap share the loading flag, so only one refresh or
 * load runs at a time, until the caller calls onLoadFinish.
 */
package com.dratatix.heb.zhidabustravel.ui.view.plistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row: pulling the list down from its top refreshes it, and the footer row,
 * when loading more is enabled, loads more. Item positions count the header row.
 */
public class PListView extends ListView {

    public interface PListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The drag threshold in pixels, compared on the event Y. A press at y=100 released at y=190
     * has moved 90 and refreshes; released at 170, it does not.
     */
    private static final int PULL_DISTANCE = 80;

    private final TextView header;
    private final TextView footer;
    private PListViewListener listener;
    private boolean loading;
    /**
     * Y of the press, or -1 when the press began with the list scrolled down from its top. A value
     * of -1 turns off pull tracking for that gesture.
     */
    private float downY = -1;

    public PListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = row(context, "下拉刷新");
        footer = row(context, "加载更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
    }

    private static TextView row(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setText(text);
        return row;
    }

    public void setPListViewListener(PListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Shows the refreshing header and asks the listener to refresh.
     */
    public void startRefresh() {
        // With no listener nothing happens and loading stays false, so the header never gets stuck
        // on the refreshing text.
        if (loading || listener == null) {
            return;
        }
        loading = true;
        header.setText("正在刷新...");
        listener.onRefresh();
    }

    private void loadMore() {
        if (loading || listener == null) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        listener.onLoadMore();
    }

    /**
     * Ends a refresh or a load: the header and footer read as before.
     */
    public void onLoadFinish() {
        // Must be called after each onRefresh or onLoadMore, whether the work succeeded or not.
        // Until then, further pulls and footer taps are ignored.
        loading = false;
        header.setText("下拉刷新");
        footer.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !loading) {
                    header.setText(ev.getY() - downY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
                    startRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        // The event still reaches ListView, so the list keeps scrolling while it is pulled.
        return super.onTouchEvent(ev);
    }
}
