/*
 * Shows an array of prices as a coloured grid read seven cells per row. Each bind turns the
 * position into a row and column and picks a background by pattern: red for the centre, green for
 * both diagonals, and purple for the rest of the middle row and column. Any other cell gets a
 * yellow background with red text when its price equals the stored "current" value. The holder
 * keeps the layout's own text colours so a bind can undo that red text on a recycled view, and
 * zero prices are left blank.
 */
package com.quanotra.tradecalc.grid;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.curve.NumberFormatter;

public class PriceGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private double[] prices;
    private Context context;

    public PriceGridAdapter(Context context, double[] prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public int getItemCount() {
        return prices.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceViewHolder vh = (PriceViewHolder) holder;
        // 7x7 grid: row and column of this cell
        int x = position / 7;
        int y = position % 7;
        // A recycled holder may still have the highlight's red text.
        vh.priceView.setTextColor(vh.textColors);
        // The centre is tested first because (3,3) also lies on both diagonals and the middle row;
        // e.g. position 24 gives 24/7=3 and 24%7=3, so it gets red.
        if (x == 3 && y == 3) {
            vh.priceView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_red_dark));
        } else if (x == y || (x == 6 && y == 0) || (x == 5 && y == 1) || (x == 4 && y == 2) || (x == 2 && y == 4) || (x == 1 && y == 5) || (x == 0 && y == 6)) {
            // Main diagonal where x equals y, or the anti-diagonal where x+y is 6; e.g. position
            // 12 gives row 1, column 5, so it gets green.
            vh.priceView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_green_dark));
        } else if ((x == 3 && (y == 0 || y == 1 || y == 2 || y == 4 || y == 5 || y == 6)) || (y == 3 && (x == 0 || x == 1 || x == 2 || x == 4 || x == 5 || x == 6))) {
            // Reached for row 3 or column 3 away from the centre; e.g. position 10 gives row 1,
            // column 3.
            vh.priceView.setBackgroundColor(context.getResources().getColor(android.R.color.holo_purple));
        } else {
            // highlight the cell matching the stored current price
            if (prices[position] == SharedPrefs.getFloat(context, "current", 0.0f)) {
                // The stored float is widened to double and compared exactly; with no stored value
                // the default 0.0 matches zero prices, which then get yellow behind blank text.
                vh.priceView.setBackgroundColor(context.getResources().getColor(R.color.yallow));
                vh.priceView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                // This clears any colour left on a recycled holder.
                vh.priceView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // A zero price leaves the cell empty instead of formatted, though its background has
        // already been set above.
        vh.priceView.setText(prices[position] == 0 ? "" : NumberFormatter.formatPrice(prices[position]));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_view_item, parent, false);
        return new PriceViewHolder(v);
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView priceView;
        /**
         * Captured once from the inflated layout before any bind changes the colour, so it always
         * holds the default to restore.
         */
        private final ColorStateList textColors;

        public PriceViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tvPriceView);
            textColors = priceView.getTextColors();
            // Ten dp is converted to pixels with the adapter's context, which this inner class
            // reaches through its outer instance.
            int padding = (int) AppUtils.dpToPx(10.0f, context);
            priceView.setPadding(padding, padding, padding, padding);
        }
    }
}
