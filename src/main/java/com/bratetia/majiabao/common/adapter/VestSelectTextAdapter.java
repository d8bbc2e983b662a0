/*
 * Text grid adapter with one marked cell: setPosition records the picked index and redraws every
 * row, so the old mark clears.
 */
package com.bratetia.majiabao.common.adapter;

import android.view.View;
import android.widget.TextView;

import cn.bratetia.konhx.BaseRecyclerAdapter;

import com.bratetia.majiabao.common.R;

/**
 * One text cell an item; the cell at the picked position is marked.
 */
public class VestSelectTextAdapter extends BaseRecyclerAdapter<String> {
    /**
     * -1 marks nothing, as no row has that position.
     */
    private int position = -1;

    public VestSelectTextAdapter() {
        super(R.layout.item_select_text_vest);
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(View itemView, String item, int position) {
        ((TextView) itemView).setText(item);
        // The cast above needs the root of the item layout to be a TextView; the picked row gets
        // the marked background and every other row the plain one.
        itemView.setBackgroundResource(position == this.position ? R.drawable.bg_meet_text_answer : R.drawable.bg_meet_text_answer_un);
    }
}
