// Replacement for the swipe-menu list library (not served here): a ListView whose rows show the
// menu that the creator builds for them after a left swipe. A click on a menu item calls the
// listener with the row position, the menu and the item index; an answer of false closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows a row's menu only after a leftward swipe ends: on lift, a move left past the touch slop
 * that is wider than it is tall cancels the row's touch and marks that row open, and the wrapping
 * adapter then rebuilds the row with the menu beside it. The library's list instead slides the row
 * with the finger and animates the menu open and shut, while this stub has no drag or animation,
 * and a rightward swipe leaves the open menu showing.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private ListAdapter rows;
    private int openPosition = INVALID_POSITION;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        rows = adapter;
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && downPosition != INVALID_POSITION) {
            float dx = event.getX() - downX;
            if (-dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                setOpenPosition(downPosition);
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void setOpenPosition(int position) {
        openPosition = position;
        ((BaseAdapter) getAdapter()).notifyDataSetChanged();
    }

    private View menuView(final int position) {
        final SwipeMenu menu = new SwipeMenu(rows.getItemViewType(position));
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        LinearLayout menuLayout = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setText(item.title);
            itemView.setTextColor(item.titleColor);
            itemView.setBackground(item.background);
            itemView.setGravity(android.view.Gravity.CENTER);
            if (item.icon != 0) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            }
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                        setOpenPosition(INVALID_POSITION);
                    }
                }
            });
            menuLayout.addView(itemView, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return menuLayout;
    }

    /** Puts each row of the app's adapter beside its menu, which shows only on the open row. */
    private class MenuAdapter extends BaseAdapter {
        MenuAdapter() {
            rows.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public Object getItem(int position) {
            return rows.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return rows.getItemId(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            View content = rows.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
            }
            row.removeAllViews();
            row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (position == openPosition) {
                row.addView(menuView(position));
            }
            return row;
        }
    }
}
