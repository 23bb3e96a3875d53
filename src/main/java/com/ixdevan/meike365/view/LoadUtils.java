/*
 * Swaps a list for a tappable empty-state text when the list has no items. The constructor creates
 * the text, hidden, and inserts it into the list's parent just before the list. viewFinish shows
 * the list or the text according to the adapter's item count. Tapping the text brings the list
 * back and calls onRefresh.
 */
package com.ixdevan.meike365.view;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.meike365.view.recycler.NewRecyclerView;

/**
 * 列表加载结束后的空数据提示：列表为空时用提示代替列表，点击提示重新加载（onRefresh）。
 */
public abstract class LoadUtils {
    private NewRecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private TextView emptyView;

    public LoadUtils(View view, NewRecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        emptyView = new TextView(view.getContext());
        emptyView.setText("暂无数据，点击重新加载");
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hidden text cannot take a second tap while onRefresh runs; the next
                // viewFinish decides again which view shows.
                emptyView.setVisibility(View.GONE);
                LoadUtils.this.recyclerView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
        // 放在列表的位置上，使用列表的布局参数
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        // Inserting at the list's index with the list's layout params puts the text in the same
        // slot of the parent. The list must already be attached to a parent, or this throws.
        parent.addView(emptyView, parent.indexOfChild(recyclerView), recyclerView.getLayoutParams());
    }

    /** 重新加载 */
    public abstract void onRefresh();

    /** 一次请求结束（成功或失败）后调用 */
    public void viewFinish() {
        boolean empty = adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
