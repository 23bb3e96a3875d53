/*
 * Lists poster text entries as TextViews, with one row drawn as selected. thisPosition holds the
 * selected index. onBindViewHolder gives the row at that index the highlighted background and
 * every other row the normal one. Changing thisPosition does not redraw anything, so the caller
 * must notify the adapter for the new highlight to appear. Taps send the TextView, the current
 * layout position and the bound bean to an optional listener.
 */
package com.ixdevan.meike365.ui.adapter.posteradapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.bean.PosterSourceBean;

import java.util.List;

//海报编辑textview
public class PosterTextAdapter extends RecyclerView.Adapter<PosterTextAdapter.PosterTextViewHolder>{
    Context context;
    List<PosterSourceBean> sourceBeans;
    /**
     * The index of the highlighted row. It defaults to 0, so the first row is highlighted until
     * the caller sets another index.
     */
    private int thisPosition;
    public int getThisPosition() {
        return thisPosition;
    }

    /**
     * Only stores the index. Rows already on screen keep their old backgrounds until they are
     * bound again.
     */
    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }
    public  PosterTextAdapter(Context context,List<PosterSourceBean> sourceBeans){
        this.context = context;
        this.sourceBeans = sourceBeans;
    }
    @NonNull
    @Override
    public PosterTextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_poster_text,parent,false);
        PosterTextViewHolder viewHolder = new PosterTextViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PosterTextViewHolder holder, final int position) {
        if (holder!=null){
            // Both branches set a background, so a recycled view that was highlighted before does
            // not keep its highlight on a different row.
            if (position == getThisPosition()){
                holder.poster_template.setBackgroundResource(R.drawable.poster_tv_bg);
            }else {
                holder.poster_template.setBackgroundResource(R.drawable.poster_tv_bg_nor);
            }
        }
        // The bean is captured at bind time and passed to the listener unchanged, while pos is
        // read when the click happens.
        final PosterSourceBean bean = sourceBeans.get(position);
        holder.poster_template.setText(bean.getText());
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    // The TextView is passed as the view argument, not the whole item view.
                    mOnItemClickListener.onItemClick(holder.poster_template, pos,bean);
                }
            });

        }
    }
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position,PosterSourceBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public int getItemCount() {
        return sourceBeans.size();
    }

    class PosterTextViewHolder extends RecyclerView.ViewHolder{
        private TextView poster_template;
        public PosterTextViewHolder(View itemView) {
            super(itemView);
            poster_template = itemView.findViewById(R.id.poster_template);
        }
    }

}
