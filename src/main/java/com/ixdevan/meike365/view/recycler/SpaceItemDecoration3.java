/*
 * Spaces a three-column grid with left and right insets that add up to two thirds of space for
 * each item, which keeps the columns equal. Every row except the first also gets a top inset.
 */
package com.ixdevan.meike365.view.recycler;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 三列网格的间距：列与列、行与行之间隔 space 像素，四周不留边，每列等宽。
 */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration3(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        setOffsets(outRect, parent.getChildAdapterPosition(view), space);
    }

    static void setOffsets(Rect outRect, int position, int space) {
        int column = position % 3;
        // With space 30, column 0 gets 0 and 20, column 1 gets 10 and 10, and column 2 gets 20 and
        // 0, so each gap between columns is 30.
        outRect.left = column * space / 3;
        outRect.right = space - (column + 1) * space / 3;
        outRect.top = position >= 3 ? space : 0;
    }
}
