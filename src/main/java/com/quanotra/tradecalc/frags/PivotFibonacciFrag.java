/*
 * Fibonacci pivot screen. onStart takes the pivot as the mean of high, low and close and places
 * three levels on each side at 0.382, 0.6182 and 1.0 times the high-low range. It then fills a
 * two-span grid with label and value pairs from R3 down to S3. The grid is found in initViews,
 * laid out in onViewCreated and filled in onStart.
 */
package com.quanotra.tradecalc.frags;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.grid.TextGridAdapter;
import com.quanotra.tradecalc.curve.NumberFormatter;

public class PivotFibonacciFrag extends BaseFragment {
    private RecyclerView levelGrid;

    private void populateGrid() {

        double open = SharedPrefs.getFloat(context, "open", 620.0f);
        double high = SharedPrefs.getFloat(context, "high", 680.0f);
        double low = SharedPrefs.getFloat(context, "low", 590.0f );
        double close = SharedPrefs.getFloat( context, "close",  660.0f );

        // With the defaults the pivot is 643.33 and the range is 90. R1 is 677.71, R2 698.97, R3
        // 733.33, S1 608.95, S2 587.70 and S3 553.33.
        double pivot = (high + low + close) / 3d;
        double range = high - low;
        // Each support mirrors its resistance about the pivot, and a zero range, where high equals
        // low, puts every level on the pivot.
        double R1 = pivot + 0.382d * range;
        double R2 =  pivot + 0.6182d * range;
        // At one full range, R3 and S3 equal the classic R2 and S2.
        double R3 = pivot + 1.0d * range;
        double S1 = pivot - 0.382d * range;
        double S2 = pivot - 0.6182d * range;
        double S3 = pivot - 1.0d * range;
        String[] fibonacciArray = {
                "R3", NumberFormatter.formatPrice(R3),
                "R2", NumberFormatter.formatPrice(R2),
                "R1", NumberFormatter.formatPrice(R1),
                "PP", NumberFormatter.formatPrice(pivot),
                "S1", NumberFormatter.formatPrice(S1),
                "S2", NumberFormatter.formatPrice(S2),
                "S3", NumberFormatter.formatPrice(S3)
        };
        TextGridAdapter levelAdapter = new TextGridAdapter(context, fibonacciArray, 2 );
        levelGrid.setAdapter(levelAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_fibonacci;
    }

    @Override
    protected void initViews(View view) {
        levelGrid = view.findViewById(R.id.rvGridFabonacci);
    }

    @Override
    public void onStart() {
        super.onStart();
        populateGrid();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // levelGrid was assigned during onCreateView, which runs before this callback.
        setupGrid(levelGrid, 2);
    }
}
