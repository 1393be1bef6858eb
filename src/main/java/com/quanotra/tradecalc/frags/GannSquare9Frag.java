/*
 * Gann Square of Nine screen. The user enters a current market price, and calculate builds a
 * CalcTable from that price and the stored open. It then fills a price grid and four label and
 * value grids for resistance, support, buy targets and sell targets. The shared OHLC panel is
 * hidden while this fragment is attached and shown again on detach. The entered price is saved
 * under "current", and onStart restores it and recalculates, so the tables come back when the
 * screen is shown again. initViews must set up the grids before calculate runs, because calculate
 * only sets their adapters.
 */
package com.quanotra.tradecalc.frags;

import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.basemodule.n.DialogHelper;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.curve.CurveTableBuilder;
import com.quanotra.tradecalc.grid.PriceGridAdapter;
import com.quanotra.tradecalc.grid.TextGridAdapter;
import com.quanotra.tradecalc.model.CalcTable;
import com.quanotra.tradecalc.curve.NumberFormatter;

public class GannSquare9Frag extends BaseFragment {

    private AppCompatEditText priceInput;
    private RecyclerView resistanceRecycler, supportRecycler, gridRecycler;
    private RecyclerView buyAtRecycler, sellAtRecycler;

    /**
     * Copies the matrix row by row into one array, so element [y][x] lands at y * rowLength + x;
     * in a 2 by 3 matrix, [1][2] goes to index 5. Every row must be as long as the first, and the
     * matrix needs at least one row for matrix[0] to exist.
     */
    private double[] flatten(double[][] matrix) {
        double[] flat = new double[matrix.length * matrix[0].length];
        for (int y = 0; y < matrix.length; y++) {
            for (int x = 0; x < matrix[y].length; x++) {
                flat[y * matrix[y].length + x] = matrix[y][x];
            }
        }
        return flat;
    }

    private void onCalculateClick(View v) { calculate(); }

    private void hideKeyboard() { AppUtils.toggleKeyboard(context); }

    /**
     * Six headers come first and then six thirdRow prices in the same order, so header i pairs
     * with cell i + 6. thirdRow needs at least six entries.
     */
    private void buildBuyAtGrid(CalcTable calcTable) {
        String[] buyAtArray = {"Buy At", "Target 1", "Target 2", "Target 3", "Target 4", "Target 5",
                NumberFormatter.formatPrice(calcTable.thirdRow[0]), NumberFormatter.formatPrice(calcTable.thirdRow[1]), NumberFormatter.formatPrice(calcTable.thirdRow[2]),
                NumberFormatter.formatPrice(calcTable.thirdRow[3]), NumberFormatter.formatPrice(calcTable.thirdRow[4]) ,  NumberFormatter.formatPrice(calcTable.thirdRow[5]) };
        TextGridAdapter buyAtAdapter = new TextGridAdapter(context, buyAtArray, 6);
        buyAtRecycler.setAdapter(buyAtAdapter);
    }

    /**
     * Five labels followed by firstRow[0] to firstRow[4], which fits the five spans set in
     * initViews.
     */
    private void buildResistanceGrid(CalcTable calcTable) {
        String[] resistanceArray = {"Resistance 1", "Resistance 2", "Resistance 3", "Resistance 4", "Resistance 5",
                NumberFormatter.formatPrice(calcTable.firstRow[0]), NumberFormatter.formatPrice(calcTable.firstRow[1]), NumberFormatter.formatPrice(calcTable.firstRow[2]),
                NumberFormatter.formatPrice(calcTable.firstRow[3]), NumberFormatter.formatPrice(calcTable.firstRow[4]) };
        TextGridAdapter resistanceAdapter = new TextGridAdapter(context, resistanceArray, 5);
        resistanceRecycler.setAdapter(resistanceAdapter);
    }

    /**
     * Laid out like the buy grid, but reads fourthRow.
     */
    private void buildSellAtGrid(CalcTable calcTable) {
        String[] sellAtArray = { "Sell At", "Target 1", "Target 2", "Target 3", "Target 4", "Target 5",
                NumberFormatter.formatPrice(calcTable.fourthRow[0]), NumberFormatter.formatPrice(calcTable.fourthRow[1]), NumberFormatter.formatPrice(calcTable.fourthRow[2]),
                NumberFormatter.formatPrice(calcTable.fourthRow[3]), NumberFormatter.formatPrice(calcTable.fourthRow[4]) ,  NumberFormatter.formatPrice(calcTable.fourthRow[5]) };
        TextGridAdapter sellAtAdapter = new TextGridAdapter(context, sellAtArray, 6);
        sellAtRecycler.setAdapter(sellAtAdapter);
    }

    private void calculate() {
        Editable cmp = priceInput.getText();
        // Empty input shows a message and leaves the grids as they were.
        if( cmp == null || cmp.toString().isEmpty()){
            DialogHelper.showMessage( context, "Currnet market price can not be empty.");
            return;
        }
        float cmpVal;
        try {
            cmpVal = Float.parseFloat(cmp.toString());
        } catch (NumberFormatException e) {
            // A lone "." or "-" passes the decimal keyboard but is no number.
            DialogHelper.showMessage( context, "Current market price must be a number.");
            return;
        }
        // Saved before the table is built, so onStart can restore and recompute this price later.
        SharedPrefs.putFloat(context, "current", cmpVal);
        // The open comes from the OHLC preferences with the same 620 fallback used on the other
        // screens.
        float open = SharedPrefs.getFloat(context, "open",620.0f);
        CalcTable calcTable = CurveTableBuilder.buildTable( open, cmpVal);
        // Flattened so that the price grid adapter gets a single row-major list.
        PriceGridAdapter priceGridAdapter = new PriceGridAdapter(context, flatten(calcTable.matrix));
        gridRecycler.setAdapter(priceGridAdapter);
        buildResistanceGrid(calcTable);
        buildSupportGrid(calcTable);
        buildBuyAtGrid(calcTable);
        buildSellAtGrid(calcTable);
        AppUtils.toggleKeyboard(context);
    }

    /**
     * Five labels followed by secondRow[0] to secondRow[4].
     */
    private void buildSupportGrid(CalcTable calcTable) {
        String[] supportArray = {"Support 1", "Support 2", "Support 3", "Support 4", "Support 5",
                NumberFormatter.formatPrice(calcTable.secondRow[0]), NumberFormatter.formatPrice(calcTable.secondRow[1]), NumberFormatter.formatPrice(calcTable.secondRow[2]),
                NumberFormatter.formatPrice(calcTable.secondRow[3]), NumberFormatter.formatPrice(calcTable.secondRow[4])};
        TextGridAdapter supportAdapter = new TextGridAdapter(context, supportArray, 5);
        supportRecycler.setAdapter(supportAdapter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gannsquare9;
    }

    @Override
    protected void initViews(View view) {
        // Hides the panel that BaseFragment inflated; onDetach makes it visible again.
        ohlcView.setVisibility(View.GONE);
        priceInput = view.findViewById(R.id.etCmp);
        gridRecycler = view.findViewById(R.id.recyclerGridView);
        setupGrid(gridRecycler, 7);
        resistanceRecycler = view.findViewById(R.id.recylerGridResistance);
        setupGrid(resistanceRecycler, 5);
        supportRecycler = view.findViewById(R.id.recylerGridSupport);
        setupGrid(supportRecycler, 5);
        buyAtRecycler = view.findViewById(R.id.recylerGridBuyAt);
        // The span counts of the buy and sell grids match their six headers, and those of
        // resistance and support match their five labels.
        setupGrid(buyAtRecycler, 6);
        sellAtRecycler = view.findViewById(R.id.recylerGridSellAt);
        setupGrid(sellAtRecycler, 6);
        AppCompatTextView tvGannNote = view.findViewById(R.id.tvGannNote);
        String note = getString(R.string.buy_sell_note);
        Spanned text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?  Html.fromHtml(note, Html.FROM_HTML_MODE_LEGACY):  Html.fromHtml(note);
        tvGannNote.setText(text);
        AppCompatButton btnCalculate = view.findViewById(R.id.btnGann);
        btnCalculate.setOnClickListener( this::onCalculateClick);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ohlcView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Falls back to 620 when no price has been stored; a stored zero skips both the restore
        // and the calculation.
        float currentPrice= SharedPrefs.getFloat(context, "current", 620);
        if( currentPrice != 0) {
            priceInput.setText(String.valueOf(currentPrice));
            // Runs after super.onStart has refilled the OHLC panel.
            calculate();
        }
        // Posted on the looper of the thread running onStart and run two seconds later.
        new Handler().postDelayed( this::hideKeyboard, 2000 );
    }
}
