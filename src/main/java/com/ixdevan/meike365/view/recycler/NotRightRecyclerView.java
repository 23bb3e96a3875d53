/*
 * Wraps XRecyclerView with the same setup as the plain subclass, plus touch handling that blocks
 * rightward drags. Each press records its x, and any later move to the right of it is swallowed.
 */
package com.ixdevan.meike365.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NotRightRecyclerView extends XRecyclerView {

	private Context context;

	public NotRightRecyclerView(Context context){
		super(context);
		initConfig(context);
	}

	public NotRightRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initConfig(context);
	}

	public NotRightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initConfig(context);
	}

	private void initConfig(Context context){
		this.context = context;

		setRefreshProgressStyle(5);
		setLoadingMoreProgressStyle(0);

	}

	/**
	 * This is the x of the latest ACTION_DOWN, which every ACTION_MOVE is compared against until
	 * the next press.
	 */
	private float downX;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Swiping to the right is consumed and jumps back to the first item
				if (ev.getX() > downX) {
					scrollToPosition(1);
					return true;
				}
				break;
			default:
				break;
		}
		// Presses, leftward or still moves, and all other actions reach XRecyclerView's own
		// handling unchanged.
		return super.onTouchEvent(ev);
	}
}
