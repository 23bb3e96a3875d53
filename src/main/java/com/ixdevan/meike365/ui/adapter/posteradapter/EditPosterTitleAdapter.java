/*
 * Shows title images in a RecyclerView, one ImageView per string. Each string is passed directly
 * to ImageUtil's title loader. The caller's list is kept by reference, so getItemCount and
 * onBindViewHolder read its current contents. Tap reporting works only for rows bound after a
 * listener has been set.
 */
package com.ixdevan.meike365.ui.adapter.posteradapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdevan.meike365.R;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;

import java.util.List;

public class EditPosterTitleAdapter extends RecyclerView.Adapter<EditPosterTitleAdapter.EditPosterTitleViewHolder>{
    Context context;
    List<String> titleImgs;
    public EditPosterTitleAdapter(List<String> titleImgs,Context context){
        this.titleImgs = titleImgs;
        this.context = context;
    }
    @NonNull
    @Override
    public EditPosterTitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_poster_title,parent,false);
        EditPosterTitleViewHolder viewHolder = new EditPosterTitleViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final EditPosterTitleViewHolder holder, final int position) {
        // The string at the bind position is handed to the image loader as is.
        ImageUtil.getInstance().showImageTitle(context,titleImgs.get(position),holder.titleimg);
        // The click handler is attached only if the listener exists now. A listener set later
        // reaches a row only when that row is bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the layout position at click time, which may differ from the
                    // position this row was bound with.
                    int pos = holder.getLayoutPosition();
                    // The callback gets the holder's current layout position, and the string at
                    // that position.
                    mOnItemClickListener.onItemClick(holder.itemView, pos,titleImgs.get(pos));
                }
            });

        }
    }
    /**
     * Stays null unless setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position,String titleImg);
    }

    /**
     * This must run before binding, since onBindViewHolder checks the field only once per bind.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public int getItemCount() {
        return titleImgs.size();
    }

    /**
     * Looks up titleimg once per inflated row, and the holder is then reused across rebinds.
     */
    class EditPosterTitleViewHolder extends RecyclerView.ViewHolder{
        private ImageView titleimg;
        public EditPosterTitleViewHolder(View itemView) {
            super(itemView);
            titleimg = itemView.findViewById(R.id.titleimg);
        }
    }
}
