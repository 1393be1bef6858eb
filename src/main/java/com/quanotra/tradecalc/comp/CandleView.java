/*
 * Draws one candlestick from the open, high, low and close prices held in shared preferences.
 * refreshCandle reads the four prices. It turns the upper wick, body and lower wick into
 * percentage shares of the high-to-low span, and it picks green or red paint. onDraw then stacks
 * three rectangles down the view in those proportions. The constructor and every invalidate call
 * rerun refreshCandle, so calling invalidate after the prices change redraws the new candle.
 */
package com.quanotra.tradecalc.comp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quanotra.basemodule.prefs.SharedPrefs;
import com.quanotra.basemodule.n.AppUtils;

public class CandleView extends View {

    private float upperWickPct, lowerWickPct, bodyPct;
    private Paint paint = new Paint();
    /**
     * One density-independent pixel in pixels; each wick is two units wide, and a zero-height body
     * is drawn two units tall.
     */
    private final int unitPx;


    public CandleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        refreshCandle(context);

        unitPx = (int) AppUtils.dpToPx(1f, context);
    }

    private void refreshCandle(Context context) {
        float open = SharedPrefs.getFloat(context, "open", 620.0f);
        float high = SharedPrefs.getFloat(context, "high", 680.0f);
        float low = SharedPrefs.getFloat(context, "low", 590.0f );
        float close = SharedPrefs.getFloat( context, "close",  660.0f );

        // With the defaults the close is above the open, so the upper wick is 680 - 660 = 20, the
        // lower wick is 620 - 590 = 30 and the body is 40, giving shares of about 22.2, 33.3 and
        // 44.4 percent of 90.
        float upperWick = open > close ? (high - open) : (high - close);
        float lowerWick = open >  close ? (close - low) : (open - low);
        float body =   open > close ? (open - close) : (close - open);
        float ohlcSum = upperWick + lowerWick + body;

        upperWickPct = (upperWick * 100) / ohlcSum;
        lowerWickPct = (lowerWick * 100) / ohlcSum;
        bodyPct = (body * 100) / ohlcSum;

        int redColor = context.getResources().getColor(android.R.color.holo_red_dark);
        int greenColor = context.getResources().getColor(android.R.color.holo_green_light);
        // Green only when the close is strictly above the open; an equal open and close is drawn
        // red.
        paint.setColor( open < close ?greenColor : redColor );
    }

    @Override
    public void invalidate() {
         refreshCandle(getContext());
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int start, end;
        start = 0;
        // Each height is the view height scaled by its share, and the cast to int truncates, so
        // the three parts can fall a pixel or two short of the bottom.
        end = (int) ((getHeight() * upperWickPct) / 100);
        int middleX = getWidth() >> 1;
        Rect upWickRect = new Rect( middleX - unitPx, start, unitPx + middleX, end);
        canvas.drawRect(upWickRect, paint);
        start = end;
        end = (int) ((getHeight() * bodyPct) / 100 );
        // A zero body, where open equals close, still shows as a two-unit bar, and the lower wick
        // starts below it.
        end = end == 0 ? unitPx * 2 : end;
        end += start;
        Rect bodyRect = new Rect( 0, start, getWidth(), end);
        canvas.drawRect(bodyRect, paint);
        start = end;
        end = (int) ((getHeight() * lowerWickPct) / 100);
        int downWickMax = start+end;
        Rect downWickRect = new Rect( middleX - unitPx, start, unitPx+middleX, downWickMax);
        canvas.drawRect(downWickRect, paint);
    }
}
