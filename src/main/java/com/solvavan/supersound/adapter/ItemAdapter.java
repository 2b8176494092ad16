package com.solvavan.supersound.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of adapters whose plain rows report a tap to one optional OnItemClickListener. Rows that
 * do more set their own click listener instead.
 */
public abstract class ItemAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    // The row keeps the position it was bound with.
    protected void bindPlainRow(View row, int position) {
        row.setTag(position);
        row.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
