/*
 * Shows poster backgrounds in a RecyclerView and reports taps through an optional listener. Each
 * row is an image loaded by ImageUtil's background loader from the ExtendPoster's image string.
 * The list is stored by reference, so the row count and the bound data follow whatever the
 * caller's list holds at bind time. A click handler is attached only when a listener is already
 * set at bind time.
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
import com.ixdevan.meike365.bean.ExtendPoster;
import com.ixdevan.meike365.utils.ImageUtils.ImageUtil;

import java.util.List;

public class EditPosterBgAdapter extends RecyclerView.Adapter<EditPosterBgAdapter.EditPosterBgViewHolder>{
    Context context;
    List<ExtendPoster> bgImgs;
    public EditPosterBgAdapter(List<ExtendPoster> bgImgs,Context context){
        this.bgImgs = bgImgs;
        this.context = context;
    }
    @NonNull
    @Override
    public EditPosterBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_poster_bg,parent,false);
        EditPosterBgViewHolder viewHolder = new EditPosterBgViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final EditPosterBgViewHolder holder, final int position) {
        // The image is chosen by the bind-time position, and the row's ImageView is already cached
        // in the holder.
        ImageUtil.getInstance().showImageBg(context,bgImgs.get(position).getImage(),holder.bgimg);
        // Rows bound while no listener is set get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not from the captured bind position, so
                    // the reported index follows the holder's current place in the layout.
                    int pos = holder.getLayoutPosition();
                    // The callback gets the holder's current layout position, and the background
                    // of the item at that position.
                    mOnItemClickListener.onItemClick(holder.itemView, pos,bgImgs.get(pos).getImage());
                }
            });

        }
    }
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position,String bg);
    }

    /**
     * Call this before the list is first bound, or rows already on screen stay unclickable.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public int getItemCount() {
        return bgImgs.size();
    }

    /**
     * Finds the ImageView once per inflated view, so rebinding a recycled row skips the lookup.
     */
    class EditPosterBgViewHolder extends RecyclerView.ViewHolder{
        private ImageView bgimg;
        public EditPosterBgViewHolder(View itemView) {
            super(itemView);
            bgimg = itemView.findViewById(R.id.bgimg);
        }
    }
}
