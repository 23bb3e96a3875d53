/*
 * Applies SpaceItemDecoration3's spacing with positions shifted down by one, so the first data
 * item lays out as grid position 0.
 */
package com.ixdevan.meike365.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于 XRecyclerView 的三列间距：位置 0 是下拉刷新头，数据从位置 1 开始。
 */
public class SpaceItemDecoration3F extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration3F(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - 1;
        // Position 0 becomes -1 and is skipped here, which leaves the header with no offsets.
        if (position >= 0) {
            SpaceItemDecoration3.setOffsets(outRect, position, space);
        }
    }
}
