/*
 * Camarilla pivot screen. onStart computes eight levels from the stored high, low and close and
 * shows them in a two-span grid. initViews finds the grid during onCreateView, onViewCreated sets
 * its layout and dividers, and onStart sets the adapter, so each step depends on the one before.
 */
package com.quanotra.tradecalc.frags;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.grid.TextGridAdapter;
import com.quanotra.tradecalc.curve.NumberFormatter;

public class PivotCamarillaFrag extends BaseFragment {

    private RecyclerView levelGrid;

    private void populateGrid() {

        SharedPrefs.getFloat(context, "open", 620.0f);
        double high = SharedPrefs.getFloat(context, "high", 680.0f);
        double low = SharedPrefs.getFloat(context, "low", 590.0f );
        double close = SharedPrefs.getFloat( context, "close",  660.0f );

        double highLowRange = 1.10 * (high-low);     // 1.1 * (high - low)
        // The levels sit evenly around the close at a half, a quarter, a sixth and a twelfth of
        // the widened range. With the defaults the range is 99, giving R4 709.50, R3 684.75, R2
        // 676.50, R1 668.25, S1 651.75, S2 643.50, S3 635.25 and S4 610.50.
        double higherResistance = close + highLowRange / 2.0f;
        double resistance3 = close + highLowRange / 4.0f;
        double resistance2 = close + highLowRange / 6.0f;
        double resistance1 = close + highLowRange / 12.0f;
        double support3 = close - highLowRange / 4.f;
        double support2 = close - highLowRange / 6.f;
        double support1 = close - highLowRange / 12.f;
        double lowerSupport = close - highLowRange / 2.f;
        // Labels and values alternate, from the highest resistance down to the lowest support, in
        // sixteen cells.
        String[] camarilla = {
                "R4", NumberFormatter.formatPrice(higherResistance),
                "R3", NumberFormatter.formatPrice(resistance3),
                "R2", NumberFormatter.formatPrice(resistance2),
                "R1", NumberFormatter.formatPrice(resistance1),
                "S1", NumberFormatter.formatPrice(support1),
                "S2", NumberFormatter.formatPrice(support2),
                "S3", NumberFormatter.formatPrice(support3),
                "S4", NumberFormatter.formatPrice(lowerSupport)
        };
        TextGridAdapter levelAdapter = new TextGridAdapter(context, camarilla, 2 );
        levelGrid.setAdapter(levelAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_camarilla;
    }

    @Override
    protected void initViews(View view) {
        levelGrid = view.findViewById(R.id.rvGridCamarilla);
    }

    @Override
    public void onStart() {
        super.onStart();
        populateGrid();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, where initViews assigned levelGrid.
        setupGrid( levelGrid, 2 );
    }
}
