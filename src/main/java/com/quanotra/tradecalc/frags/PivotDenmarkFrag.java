/*
 * Pivot screen with two levels on each side. onStart computes them from the stored high, low and
 * close and fills a two-span grid with label and value pairs. The grid is found in initViews, laid
 * out in onViewCreated and filled in onStart.
 */
package com.quanotra.tradecalc.frags;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.grid.TextGridAdapter;
import com.quanotra.tradecalc.curve.NumberFormatter;

public class PivotDenmarkFrag extends BaseFragment{

    private RecyclerView levelGrid;

    private void populateGrid() {
        double open = SharedPrefs.getFloat(context, "open", 620.0f);
        double high = SharedPrefs.getFloat(context, "high", 680.0f);
        double low = SharedPrefs.getFloat(context, "low", 590.0f );
        double close = SharedPrefs.getFloat( context, "close",  660.0f );

        // Uses the same pivot as the classic screen. With the defaults the pivot is 643.33 and the
        // range is 90, giving R1 696.67, S1 606.67, R2 733.33 and S2 553.33.
        double pivot = (high + low + close)/3.0d;
        // R2 and S2 lie one full high-low range on either side of the pivot, while R1 and S1
        // reflect the low and the high across it.
        double highLowRange = high - low;
        double r2 = pivot + highLowRange;
        double r1 = 2*pivot - low;
        double s1 = 2*pivot - high;
        double s2 = pivot - highLowRange;

        // Ten cells in all, from R2 down through PP to S2.
        String[] denmarkArray = {
                "R2", NumberFormatter.formatPrice(r2),
                "R1", NumberFormatter.formatPrice(r1),
                "PP", NumberFormatter.formatPrice(pivot),
                "S1", NumberFormatter.formatPrice(s1),
                "S2", NumberFormatter.formatPrice(s2)
        };
        TextGridAdapter levelAdapter = new TextGridAdapter(context, denmarkArray, 2 );
        levelGrid.setAdapter(levelAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_denmark;
    }

    @Override
    protected void initViews(View view) {
        levelGrid = view.findViewById(R.id.rvGridDenmark);
    }

    @Override
    public void onStart() {
        super.onStart();
        populateGrid();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // levelGrid was assigned by initViews during onCreateView, which runs before this
        // callback.
        setupGrid( levelGrid, 2 );
    }
}
