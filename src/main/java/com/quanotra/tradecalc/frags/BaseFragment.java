/*
 * Base class for the calculator screens. It inflates the subclass layout, wires the shared OHLC
 * panel and the note text, and leaves each screen's own views to initViews. The lifecycle fixes
 * the order of calls. onAttach stores the context that every grid and preference call needs.
 * onCreateView builds the panel and then calls initViews. onViewCreated stores the activity used
 * to open the OHLC editor. onStart refills the OHLC grid and candle from the stored prices, so
 * edits made in the editor show when the user returns.
 */
package com.quanotra.tradecalc.frags;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;
import com.quanotra.tradecalc.OHLCActivity;
import com.quanotra.tradecalc.R;
import com.quanotra.tradecalc.comp.CandleView;
import com.quanotra.tradecalc.grid.TextGridAdapter;

abstract class BaseFragment extends Fragment {

    /**
     * Set in onViewCreated, and read only when the edit link is tapped, by which time it has been
     * set.
     */
    protected FragmentActivity activity;
    private RecyclerView ohlcGrid;
    private AppCompatTextView editOhlcLink;
    protected Context context;
    protected View ohlcView;
    private CandleView candleView;

    /**
     * The layout must contain the ohlc panel with its grid, edit link and candle, plus a tvNote
     * view, because onCreateView looks them up without null checks.
     */
    protected abstract int getLayoutResId();

    protected void setupGrid(RecyclerView grid, int spanCount) {
        configureGrid(grid, spanCount, true);
    }

    /**
     * With HORIZONTAL orientation, GridLayoutManager treats spanCount as the number of rows and
     * fills each column before moving right.
     */
    protected void configureGrid(RecyclerView grid, int spanCount, boolean addDividers) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount, GridLayoutManager.HORIZONTAL, false);
        layoutManager.setInitialPrefetchItemCount(1);
        grid.setLayoutManager(layoutManager);
        grid.setHasFixedSize(true);
        if (addDividers) {
            grid.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL));
            grid.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        }
    }

    /**
     * Called at the end of onCreateView with the inflated root, because getView() stays null until
     * onCreateView returns.
     */
    protected abstract void initViews(View view);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        int layoutId = getLayoutResId();
        final View v = inflater.inflate(layoutId, container, false);
        ohlcView = v.findViewById(R.id.ohlc);
        ohlcGrid = ohlcView.findViewById(R.id.recyclerViewOhlc);
        // Four spans and no dividers for the label and value cells of the price panel.
        configureGrid(ohlcGrid, 4, false);
        editOhlcLink = ohlcView.findViewById(R.id.tvEditOHLC);
        editOhlcLink.setPaintFlags(editOhlcLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // underline
        editOhlcLink.setOnClickListener(this::openOhlcActivity);
        candleView = ohlcView.findViewById(R.id.candleView);
        AppCompatTextView tvNote = v.findViewById(R.id.tvNote);
        String note = getString(R.string.buy_sell_note);
        // The flagged fromHtml overload exists only from API 24; older devices use the
        // single-argument form.
        Spanned text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?  Html.fromHtml(note, Html.FROM_HTML_MODE_LEGACY) :  Html.fromHtml(note);
        tvNote.setText(text);
        initViews(v);
        return v;
    }

    private void openOhlcActivity(View view) {
        Intent i = new Intent(context, OHLCActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        populateOhlcGrid();
    }

    private void populateOhlcGrid() {
        // Skips the refill when onCreateView has not assigned the grid.
        if( ohlcGrid  == null)
            return;
        // These fallback prices match those in CandleView and the pivot screens, so unset
        // preferences show the same candle and levels everywhere.
        float open = SharedPrefs.getFloat(context, "open", 620.0f);
        float high = SharedPrefs.getFloat(context, "high", 680.0f);
        float low = SharedPrefs.getFloat(context, "low", 590.0f );
        float close = SharedPrefs.getFloat( context, "close",  660.0f );

        // Labels and values alternate, giving eight cells for the four spans.
        String[] ohlcTexts = { "Open: ", String.valueOf(open),  "High: ",  String.valueOf(high),
                "Low: ", String.valueOf(low), "Close: ", String.valueOf(close) };
        int cellPadding = (int)AppUtils.dpToPx(2.0f, context);
        TextGridAdapter ohlcAdapter = new TextGridAdapter(context, ohlcTexts, 4, cellPadding ,true );
        ohlcGrid.setAdapter( ohlcAdapter);

        // CandleView overrides invalidate to reread the prices before it redraws.
        candleView.requestLayout();
        candleView.invalidate();
    }


}
