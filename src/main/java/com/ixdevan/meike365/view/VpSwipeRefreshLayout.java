/*
 * Keeps pull-to-refresh from taking horizontal drags. Each gesture is measured from its down
 * position. Once horizontal movement passes the touch slop and is larger than vertical movement,
 * the rest of that gesture is left to the children.
 */
package com.ixdevan.meike365.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向拖动不拦截，交给里面的 ViewPager / 横向列表处理。
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX, startY;
    private boolean horizontalDrag;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is judged horizontal it stays that way until the next down, even
                // if it later turns vertical.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            // Up, cancel and other actions clear the flag before the parent handles them.
            default:
                horizontalDrag = false;
                break;
        }
        // Down events and undecided moves still go through the normal refresh interception.
        return super.onInterceptTouchEvent(ev);
    }
}
