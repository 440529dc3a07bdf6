/*
 * Wraps the given adapter so that each row becomes a MenuRow: the adapter's view plus the
 * creator's buttons laid out past the right edge. onInterceptTouchEvent records the press and the
 * row under it, and it closes any other open row. Once a mostly horizontal move passes the touch
 * slop, the list takes the gesture and onTouchEvent scrolls the row with the finger. On release
 * the row settles fully open or closed. openRow tracks the single open row, and the buttons and
 * the adapter share it.
 */
package com.dratatix.heb.zhidabustravel.ui.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list whose rows, swiped left, show the menu that the SwipeMenuCreator builds. A tap on a menu
 * button is handed to the OnMenuItemClickListener; the row closes unless it returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    /**
     * The row under the press, or null when the press missed a MenuRow, as on a header or empty
     * space. A null row never swipes.
     */
    private MenuRow touchRow;
    /**
     * At most one row is open at a time; this holds it, or null.
     */
    private MenuRow openRow;
    private boolean swiping;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            // getChildAt counts only the attached children, so the position is made relative to
            // the first visible one: position 12 with 10 first visible is child 2.
            View child = touchPosition == INVALID_POSITION ? null : getChildAt(touchPosition - getFirstVisiblePosition());
            touchRow = child instanceof MenuRow ? (MenuRow) child : null;
            // Pressing a different row, or outside any row, snaps the open row shut at once, with
            // no animation.
            if (openRow != null && openRow != touchRow) {
                openRow.scrollTo(0, 0);
                openRow = null;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // Returning true takes the gesture away from the row's own children, so the rest of it
            // goes to onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = downX - ev.getX();
        // A swipe starts at most once per gesture, and only on a known row when the horizontal
        // travel beats both the slop and the vertical travel. With a slop of 16, moving 20 left
        // and 5 down starts one; 20 left and 25 down does not.
        if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            swiping = true;
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeStart(touchPosition);
            }
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    // A row that was already open starts from the full menu width, so dragging it
                    // right closes it. With a 200-wide menu and the finger moved 50 right, x = 200
                    // + (-50) = 150.
                    int start = touchRow == openRow ? touchRow.menuWidth() : 0;
                    int x = (int) (start + downX - ev.getX());
                    // Clamped to 0..menuWidth so the row stops at its closed and fully open
                    // positions.
                    touchRow.scrollTo(Math.max(0, Math.min(x, touchRow.menuWidth())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Past half the menu it snaps open, otherwise closed. With a 200-wide menu, a
                    // scroll of 101 opens and 100 closes.
                    boolean open = touchRow.getScrollX() > touchRow.menuWidth() / 2;
                    touchRow.scrollTo(open ? touchRow.menuWidth() : 0, 0);
                    openRow = open ? touchRow : null;
                    swiping = false;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    // ListView receives the release as a cancel, so the swipe does not also count
                    // as a tap on the row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view across the list's width, and its menu beyond the right edge,
     * brought in by scrolling the row.
     */
    private class MenuRow extends ViewGroup {
        final View content;
        final SwipeMenu menu = new SwipeMenu();
        /**
         * The adapter position of the current content. getView sets it each time, and the menu
         * click listener receives it.
         */
        int position;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            // Each row builds its own SwipeMenu. Without a creator, the row holds only the content
            // view.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                addView(button(menu.items.get(i), i));
            }
        }

        private TextView button(SwipeMenuItem item, final int index) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.title);
            button.setTextColor(item.titleColor);
            button.setTextSize(item.titleSize);
            if (item.background != 0) {
                button.setBackgroundColor(getResources().getColor(item.background));
            }
            button.setLayoutParams(new LayoutParams(item.width, LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onMenuItemClickListener == null || !onMenuItemClickListener.onMenuItemClick(position, menu, index)) {
                        scrollTo(0, 0);
                        // openRow is cleared only if it still points at this row, so a different
                        // open row is left alone.
                        if (openRow == MenuRow.this) {
                            openRow = null;
                        }
                    }
                }
            });
            return button;
        }

        /**
         * The sum of the item widths, which the buttons' layout params use as pixels: two items of
         * 90 give 180.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.items) {
                width += item.width;
            }
            return width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the row's full width and whatever height it asks for. That height
            // then becomes the height of every button and of the row.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                button.measure(MeasureSpec.makeMeasureSpec(button.getLayoutParams().width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The buttons start at the row's right edge, off screen, and scrolling the row by up
            // to menuWidth brings them in. In a 480-wide row, buttons of 90 and 90 sit at 480..570
            // and 570..660.
            int x = r - l;
            content.layout(0, 0, x, content.getMeasuredHeight());
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                button.layout(x, 0, x + button.getMeasuredWidth(), button.getMeasuredHeight());
                x += button.getMeasuredWidth();
            }
        }
    }

    /**
     * Hands the wrapped adapter's rows out inside MenuRows.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A recycled row is reused only if the wrapped adapter reuses its content view. A new
            // content view gets a new MenuRow, which also rebuilds the menu.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row = new MenuRow(content);
                }
            } else {
                row = new MenuRow(adapter.getView(position, null, parent));
            }
            row.position = position;
            // Recycled rows come back closed. openRow is dropped if it was this row, since the row
            // now shows another position.
            row.scrollTo(0, 0);
            if (openRow == row) {
                openRow = null;
            }
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
