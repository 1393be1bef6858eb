/*
 * Screen for entering the open, high, low and close prices that TradeCalcActivity reads from
 * shared preferences. onCreate fills the four fields from the stored floats or defaults and shows
 * an AdMob native ad. addUpdateOhlc checks the fields for emptiness, number format and ordering
 * against the high and low prices, then stores all four, counts one app use and shows a green
 * success message. errorText carries every error and the success text.
 */
package com.quanotra.tradecalc;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.quanotra.basemodule.activities.ViewPosition;
import com.quanotra.basemodule.prefs.ReviewTracker;
import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.DialogHelper;

public class OHLCActivity extends AppMainActivity {


    private AppCompatEditText openPriceField;
    private AppCompatEditText highPriceField;
    private AppCompatEditText lowPriceField;
    private AppCompatEditText closePriceField;
    private AppCompatTextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        viewPosition = ViewPosition.NONE;
        adsShown = true;
        displayMode = 4;
        setContentView(R.layout.ohlc_activity);

        errorText = findViewById(R.id.tvError);

        openPriceField = findViewById(R.id.etOpenPrice);
        highPriceField = findViewById(R.id.etHighPrice);
        lowPriceField = findViewById(R.id.etLowPrice);
        closePriceField = findViewById(R.id.etClosePrice);

        // String.valueOf of a float gives text such as "620.0", and a stored 0 shows as "0.0".
        openPriceField.setText(String.valueOf(SharedPrefs.getFloat(this, "open", 620.00F)));
        highPriceField.setText(String.valueOf(SharedPrefs.getFloat(this, "high", 680.00F)));
        lowPriceField.setText(String.valueOf(SharedPrefs.getFloat(this, "low", 590.00F)));
        closePriceField.setText(String.valueOf(SharedPrefs.getFloat(this, "close", 660.00F)));

        AppCompatButton button = findViewById(R.id.btnOhlc);
        button.setText("Update OHLC");


        // The AdMob native frame is made visible and the other native container hidden before the
        // ad is loaded into that frame.
        findActivityView(R.id.admobNative).setVisibility(View.VISIBLE);
        findActivityView(R.id.native_ad_container).setVisibility(View.GONE);
        showNativeAd((FrameLayout) findActivityView(R.id.admobNative));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no native ad is held.
        if (this.nativeAd != null) {
            this.nativeAd.destroyNativeAd();
        }
    }

    /**
     * Returns true when the text is null or empty, after showing the message in errorText and in a
     * dialog, so the caller stops. Text of only spaces passes here and fails later, because
     * parseFloat trims it to nothing.
     */
    private boolean requireNonEmpty(Editable editText, String message) {
        if (editText != null && !editText.toString().isEmpty()) {
            return false;
        }

        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);

        DialogHelper.showMessage(this, message);

        return true;
    }

    /**
     * High must be at least low, close and open, and low at most close and open; equal values
     * pass. The first failing test sets its message and returns false. Example: open 620, high
     * 680, low 590, close 700 fails the close test with "Close Price can not be higher than High
     * Price".
     */
    private boolean validatePrices(float openPrice, float highPrice, float lowPrice, float closePrice) {

        errorText.setTextColor(Color.RED);

        if (highPrice < lowPrice) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Low Price can not be higher than High Price");
            return false;
        }
        if (highPrice < closePrice) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Close Price can not be higher than High Price");
            return false;
        }
        if (highPrice < openPrice) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Open Price can not be higher than High Price");
            return false;
        }
        if (lowPrice > highPrice) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Low Price can not be higher than High Price");
            return false;
        }
        if (lowPrice > closePrice) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Low Price can not be higher than Close Price");
            return false;
        }
        if (lowPrice > openPrice) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Low Price can not be higher than Open Price");
            return false;
        }

        return true;
    }


    /**
     * Stops at the first empty field, then at text that is no number, then at the first ordering
     * error. Prices are stored only when all four pass.
     */
    public void addUpdateOhlc(View view) {

        Editable open = openPriceField.getText();
        Editable high = highPriceField.getText();
        Editable low = lowPriceField.getText();
        Editable close = closePriceField.getText();

        // Reset to red because an earlier success left the text green.
        errorText.setTextColor(Color.RED);

        if (requireNonEmpty(open, "Open price can not be empty."))
            return;
        if (requireNonEmpty(high, "High price can not be empty."))
            return;
        if (requireNonEmpty(low, "Low price can not be empty."))
            return;
        if (requireNonEmpty(close, "Close price can not be empty."))
            return;

        float openPrice, highPrice, lowPrice, closePrice;
        try {
            openPrice = Float.parseFloat(open.toString());
            highPrice = Float.parseFloat(high.toString());
            lowPrice = Float.parseFloat(low.toString());
            closePrice = Float.parseFloat(close.toString());
        } catch (NumberFormatException e) {
            // A lone "." or "-" passes the decimal keyboard but is no number.
            errorText.setVisibility(View.VISIBLE);
            errorText.setText("Prices must be numbers.");
            return;
        }

        if (!validatePrices(openPrice, highPrice, lowPrice, closePrice))
            return;


        // Stored only after every check, so a rejected entry leaves the earlier prices in place.
        SharedPrefs.putFloat(this, "open", openPrice);
        SharedPrefs.putFloat(this, "high", highPrice);
        SharedPrefs.putFloat(this, "low", lowPrice);
        SharedPrefs.putFloat(this, "close", closePrice);

        // Each successful save counts one use in ReviewTracker.
        ReviewTracker.incrementAppUsage(this);

        errorText.setVisibility(View.VISIBLE);
        // Context.getColor(int) exists from API 23; older releases use plain green.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            errorText.setTextColor(getColor(android.R.color.holo_green_dark));
        } else {
            errorText.setTextColor(Color.GREEN);
        }
        errorText.setText("OHLC Price's update successfully.");
        DialogHelper.showMessage(this, "OHLC Price's update successfully.");
    }
}
