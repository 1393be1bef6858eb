/*
 * Formats prices as text with two decimals and comma digit grouping. formatPrice formats the
 * number in the US locale and splits it at the dot. It passes the integer digits to
 * addThousandsSeparators, which inserts commas into a reversed copy and then reverses it back.
 */
package com.quanotra.tradecalc.curve;

import java.util.Locale;

public class NumberFormatter {

    private static  String insertAt(String orig, String toAdd, int position) {
        String s = orig.substring(0, position) + toAdd;
        return s + orig.substring(position);
    }

    public static String formatPrice(double price) {
        // Formatted without the device locale, so the decimal mark is always '.'.
        String text = String.format(Locale.US, "%.2f", (price));
        int decimalIdx = text.indexOf('.');
        // NaN and infinite values format with no dot, so they are returned as formatted.
        if (decimalIdx < 0) {
            return text; // No decimal found; no grouping needed
        }

        String decimalPart = text.substring(decimalIdx + 1);
        String intPart = text.substring(0, decimalIdx);
        return  addThousandsSeparators(intPart) + '.' + decimalPart;
    }

    private static String addThousandsSeparators(String intPart) {
        // The minus sign is set aside so that it never counts as a digit during grouping.
        String sign = intPart.startsWith("-") ? "-" : "";
        if( intPart.startsWith("-"))
            intPart = intPart.substring(1);

        String revOriginal = reverse(intPart);
        if( intPart.length() <= 3)
            return sign + intPart;
        // Each inserted comma lengthens the string, but pos still moves on by three, so after the
        // first three digits the rest fall into groups of two. For example, 1234567 reversed is
        // 7654321, which becomes 765,4321 and then 765,43,21, and reads back as 12,34,567.
        int pos = 3;
        do {
            revOriginal = insertAt(revOriginal, ",", pos);
            pos +=3;
        } while (revOriginal.length() > pos);

        return sign + reverse(revOriginal);
    }


    /**
     * Swaps characters from both ends toward the middle of a char copy of the input.
     */
    public static String reverse(String input) {
        char[] in = input.toCharArray();
        int begin = 0;
        int end = in.length - 1;
        char temp;
        while (end > begin) {
            temp = in[begin];
            in[begin] = in[end];
            in[end] = temp;
            end--;
            begin++;
        }
        return new String(in);
    }
}
