/*
 * Wraps one horizontally scrolling child and turns a leftward drag past its right end into a load
 * request. onInterceptTouchEvent takes over the gesture once the child cannot scroll further right
 * and the finger has moved left past the touch slop. onTouchEvent then drags the child by half the
 * finger's travel. On release it either asks the listener to load or springs back. The listener
 * must be set before such a drag, and completeToUpload must be called after loading to put the
 * child back.
 */
package com.ixdevan.meike365.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左拉加载：里面放一个横向列表。列表已滑到最右边时继续向左拉，列表随手指左移并回调 onStartToUpload；
 * 拉动超过阈值后松手回调 onReleaseFingerToUpload，加载结束后调用 completeToUpload 复位。
 */
public class PulToLeftViewGroupl extends FrameLayout {
    private final int touchSlop;
    private final float releaseDistance;
    private float startX;
    private OnPullToLeftListener listener;

    public PulToLeftViewGroupl(Context context) {
        this(context, null);
    }

    public PulToLeftViewGroupl(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release threshold is 40 dp of child shift, for example 120 px at density 3.
        releaseDistance = 40 * getResources().getDisplayMetrics().density;
    }

    public void setOnPullToLeftListener(OnPullToLeftListener listener) {
        this.listener = listener;
    }

    /** 复位 */
    public void completeToUpload() {
        // Animates the first child back to its resting place; this is the view that onTouchEvent
        // shifts.
        getChildAt(0).animate().translationX(0).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // canScrollHorizontally(1) returning false means the child is at its right end.
                // The finger must also move left more than the slop, for example more than 24 px
                // when the slop is 24.
                if (startX - ev.getX() > touchSlop && !getChildAt(0).canScrollHorizontally(1)) {
                    // startX moves to the takeover point, so the drag offset starts at zero rather
                    // than at the slop distance.
                    startX = ev.getX();
                    listener.onStartToUpload();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 阻尼：列表只移动手指距离的一半
                child.setTranslationX(Math.min(0, ev.getX() - startX) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is measured on the halved shift, so the finger has to travel about
                // 80 dp.
                if (-child.getTranslationX() > releaseDistance) {
                    listener.onReleaseFingerToUpload();
                } else {
                    completeToUpload();
                }
                break;
            default:
                break;
        }
        // Consumes every event, so the rest of the gesture stays with this view.
        return true;
    }

    public interface OnPullToLeftListener {
        /** 开始左拉 */
        void onStartToUpload();

        /** 超过阈值后松手 */
        void onReleaseFingerToUpload();
    }
}
