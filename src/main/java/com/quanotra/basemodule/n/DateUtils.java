/*
 * Counts whole days from start to end by dividing elapsed milliseconds by 86,400,000, truncating
 * toward zero.
 */
package com.quanotra.basemodule.n;

import java.util.Date;

public class DateUtils {

    public static long daysBetween(Date startDate, Date endDate) {
        return (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
    }
	
}
