/*
 * Classic pivot screen. onStart computes a pivot point with four resistance and four support
 * levels from the stored high, low and close. It formats them and fills a two-span grid. As on the
 * other pivot screens, initViews finds the grid, onViewCreated sets its layout and onStart sets
 * the adapter. The float preferences are widened to double before any arithmetic.
 */
package com.quanotra.tradecalc.frags;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.grid.TextGridAdapter;
import com.quanotra.tradecalc.curve.NumberFormatter;

public class PivotClassicFrag extends BaseFragment {

    private RecyclerView levelGrid;

    private void populateGrid() {

        double open = SharedPrefs.getFloat(context, "open", 620.0f);
        double high = SharedPrefs.getFloat(context, "high", 680.0f);
        double low = SharedPrefs.getFloat(context, "low", 590.0f );
        double close = SharedPrefs.getFloat( context, "close",  660.0f );

        // The pivot averages high, low and close. With the defaults this is 643.33, giving R1
        // 696.67, S1 606.67, R2 733.33, S2 553.33, R3 786.67 and S3 516.67.
        double pivotPointF = (high + low + close) / 3;
        // The doubled pivot is shared by R1 and S1, which reflect the low and the high across the
        // pivot.
        double pivotPoint2 = pivotPointF * 2;
        // R3 lies beyond the high by twice the pivot's distance from the low, and S3 lies below
        // the low by twice the pivot's distance from the high.
        double resistance3 = high + 2 * (pivotPointF - low);
        double resistance2 = pivotPointF + (high - low);
        double resistance1 = pivotPoint2 - low;
        double support3 = low - 2 * (high - pivotPointF);
        double support2 = pivotPointF - (high - low);
        double support1 = pivotPoint2 - high;
        // S4 and R4 extend S3 and R3 by one more high-low range, giving 426.67 and 876.67 with the
        // defaults.
        double support4 = support3 - (high - low);
        double resistance4 = resistance3 + (high - low);

        // Labels and values alternate from R4 down through PP to S4, in eighteen cells.
        String[] classicPivotArray = {
                "R4", NumberFormatter.formatPrice(resistance4),
                "R3", NumberFormatter.formatPrice(resistance3),
                "R2", NumberFormatter.formatPrice(resistance2),
                "R1", NumberFormatter.formatPrice(resistance1),
                "PP", NumberFormatter.formatPrice(pivotPointF),
                "S1", NumberFormatter.formatPrice(support1),
                "S2", NumberFormatter.formatPrice(support2),
                "S3", NumberFormatter.formatPrice(support3),
                "S4", NumberFormatter.formatPrice(support4)
        };
        TextGridAdapter levelAdapter = new TextGridAdapter(context, classicPivotArray, 2 );
        levelGrid.setAdapter(levelAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_classic;
    }

    @Override
    protected void initViews(View view) {
        levelGrid = view.findViewById(R.id.rvGridClassic);
    }

    @Override
    public void onStart() {
        super.onStart();
        populateGrid();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so initViews has already assigned levelGrid.
        setupGrid( levelGrid, 2 );
    }
}
