// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview, not served): a RecyclerView whose
// adapter is wrapped with a pull-down refresh header (position 0) and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mRefreshHeight;
    private LoadingListener mLoadingListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private float mLastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = newRow(context);
        mFooter = newRow(context);
    }

    private static TextView newRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void showRow(TextView row, int height, String text) {
        row.setText(text);
        row.getLayoutParams().height = height;
        row.requestLayout();
    }

    /** 本替身只有一种刷新样式 */
    public void setRefreshProgressStyle(int style) {
    }

    /** 本替身只有一种加载样式 */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /** 显示刷新头并回调onRefresh */
    public void refresh() {
        if (mLoadingListener != null && !mRefreshing) {
            mRefreshing = true;
            showRow(mHeader, mRefreshHeight, "正在刷新...");
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        showRow(mHeader, 0, null);
    }

    public void loadMoreComplete() {
        mLoadingMore = false;
        showRow(mFooter, mNoMore ? ViewGroup.LayoutParams.WRAP_CONTENT : 0, mNoMore ? "没有更多了" : null);
    }

    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        loadMoreComplete();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new WrapAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        int pulled = mHeader.getLayoutParams().height;
        boolean onTop = mHeader.getParent() != null;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - mLastY;
            mLastY = e.getRawY();
            if (onTop && !mRefreshing && mLoadingListener != null && (dy > 0 || pulled > 0)) {
                // 下拉距离减半作为头部高度
                pulled = Math.max(0, pulled + (int) (dy / 2));
                showRow(mHeader, pulled, pulled > mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                if (pulled > 0) {
                    return false;
                }
            }
        } else {
            mLastY = -1;
            if (!mRefreshing && pulled > 0) {
                if (pulled > mRefreshHeight) {
                    refresh();
                } else {
                    showRow(mHeader, 0, null);
                }
            }
        }
        return super.onTouchEvent(e);
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 头部 + 调用方的条目 + 底部，数据变化按位置偏移一位转发 */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition + 1, toPosition + 1);
                }
            });
        }

        private boolean isItem(int position) {
            return position > 0 && position <= adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            // Exactly one header and one footer are always counted here, whereas the library's
            // XRecyclerView also counts header views added with addHeaderView and leaves out the
            // footer when load-more is disabled.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            return isItem(position) ? adapter.getItemViewType(position - 1) : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_HEADER ? mHeader : mFooter) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isItem(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            } else if (position > 0 && mLoadingListener != null && !mLoadingMore && !mNoMore && !mRefreshing
                    && adapter.getItemCount() > 0) {
                // 底部出现即加载下一页；布局结束后再回调
                mLoadingMore = true;
                // Here load-more starts as soon as the footer row is bound, while the library's
                // XRecyclerView starts it from its scroll listener only when scrolling goes idle
                // with the last item visible.
                showRow(mFooter, ViewGroup.LayoutParams.WRAP_CONTENT, "正在加载...");
                post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingListener.onLoadMore();
                    }
                });
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                // 头部和底部占满一行
                final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isItem(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
        }
    }
}
