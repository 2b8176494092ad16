package com.solvavan.supersound.adapter;

import android.view.View;

class ResultItemClickListener implements View.OnClickListener {
    final ResultAdapter.ItemHolder holder;
    final ResultAdapter outer;

    ResultItemClickListener(ResultAdapter.ItemHolder holder, ResultAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View view) {
        // Reads from the holder on every click instead of keeping a value from construction.
        int item= holder.A();
        outer.itemHandler.onItemClick(item);
    }
}
