/*
 * Shows an array of labels in a grid with a given column count, setting each cell to normal or
 * bold type. The shorter constructors chain to the full one, filling in ten dp of padding and
 * non-alternating mode. Each holder gets black text and its padding once, when it is created. Each
 * bind then sets only the typeface and the text.
 */
package com.quanotra.tradecalc.grid;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.tradecalc.R;

public class TextGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String[] labels;
    private Context context;
    private int padding;
    private int columns;
    private boolean alternating = false;

    public TextGridAdapter(Context context, String[] labels, int columns) {
        this(context, labels, columns, (int) AppUtils.dpToPx(10.0f, context));
    }

    public TextGridAdapter(Context context, String[] labels, int columns, int padding) {
        this(context, labels, columns, padding, false);
    }

    public TextGridAdapter(Context context, String[] labels, int columns, int padding, boolean alternating) {
        this.context = context;
        this.labels = labels;
        this.columns = columns;
        this.padding = padding;
        this.alternating = alternating;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextViewHolder vh = (TextViewHolder) holder;
        // Row index of the cell; a column count of zero throws ArithmeticException here.
        int x = position / columns;
        // Every branch sets a typeface, so a recycled holder never keeps the previous cell's
        // weight.
        if (alternating) {
            // Even positions are normal and odd ones bold, whatever the column count.
            vh.textView.setTypeface(Typeface.defaultFromStyle(position % 2 == 0 ? Typeface.NORMAL : Typeface.BOLD));
        } else {
            // With two columns the left column is normal and the right bold, e.g. position 3 gives
            // 3%2=1, so bold; with any other count only the second row is normal, e.g. with 3
            // columns position 4 is row 1 (normal) and position 2 is row 0 (bold).
            if ((columns == 2 && position % columns == 0) || (x == 1 && columns != 2)) {
                vh.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                vh.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        vh.textView.setText(labels[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_view_item, parent, false);
        return new TextViewHolder(v, padding);
    }

    private class TextViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textView;

        public TextViewHolder(View itemView, int padding) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvPriceView);
            // Colour is set only here, so every cell stays black whatever bind does.
            textView.setTextColor(context.getResources().getColor(android.R.color.black));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setPadding(padding, padding, padding, padding);
        }
    }
}
