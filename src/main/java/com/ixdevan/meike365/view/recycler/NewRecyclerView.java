/*
 * Wraps XRecyclerView so every constructor runs one shared setup, which keeps the context and sets
 * fixed progress styles for pull-to-refresh and load-more.
 */
package com.ixdevan.meike365.view.recycler;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NewRecyclerView extends XRecyclerView {

	private Context context;

	public NewRecyclerView(Context context){
		super(context);
		initConfig(context);
	}

	public NewRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initConfig(context);
	}

	public NewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initConfig(context);
	}

	/**
	 * Runs last in each constructor, after the superclass has built the view, so the style setters
	 * act on a ready view.
	 */
	private void initConfig(Context context){
		this.context = context;

		setRefreshProgressStyle(5);
		setLoadingMoreProgressStyle(0);

	}
}
