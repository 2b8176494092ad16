/*
 * Base adapter that keeps the RecyclerView it is attached to and forwards row clicks to one
 * optional RecyclerItemClickListener, passing that view, the clicked row view and the position.
 */
package com.solvavan.supersound.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solvavan.supersound.adapter.listener.RecyclerItemClickListener;

public abstract class ClickableRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH> {

    RecyclerView recyclerView;
    private RecyclerItemClickListener clickListener;

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    /**
     * Does nothing while no listener is set, and passing null to the setter turns clicks off
     * again.
     */
    void dispatchItemClick(View view, int position) {
        if (clickListener != null) {
            clickListener.onItemClick(recyclerView, view, position);
        }
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        clickListener = listener;
    }
}
