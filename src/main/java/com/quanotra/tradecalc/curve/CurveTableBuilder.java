/*
 * Builds a seven-by-seven grid of levels around the square root of max, then picks the levels just
 * above and just below max into four rows. The root is rounded down to a whole number b. Three
 * square rings around the centre cell hold the squares of b-1, b and b+1 plus eighths, so each
 * ring covers one unit of root in eight steps. buildTable writes max into the gap cell lying
 * between the two levels that bracket it. The pick helpers scan those gap cells in ascending level
 * order, find the non-zero one and return the level a fixed number of steps above or below it.
 * They read only the matrix, so they must run after every level and gap cell is written.
 */
package com.quanotra.tradecalc.curve;

import com.quanotra.tradecalc.model.CalcTable;

/**
 * The CurveTableBuilder builds a curve table from the representative value
 */
public class CurveTableBuilder {

    /**
     * Build curve table from the specified representative value
     *
     * @param min not used
     * @param max value whose square root sets the curve levels
     * @return the filled table
     */
    public static CalcTable buildTable(double min, double max) {
        CalcTable table = new CalcTable();
        // Cells that receive neither a level nor a gap marker keep Java's default of 0.
        table.matrix = new double[7][7];
        // Boxed so intValue can be called below; a negative max gives NaN here, every comparison
        // below is then false and every row value ends up 0.
        Double sqrtMax = Math.sqrt(max);
        // b, the whole root of the middle ring; for max 30 the root is about 5.477 and b is 5.
        double floorSqrt = Math.floor(sqrtMax);
        // The inner ring starts one unit lower, at 4 for max 30, and its last level, at [4][2],
        // equals b squared.
        double thirdSqrt = floorSqrt - 1;
        // Both branches give b+1 for a non-negative root: max 30 takes ceil(5.477) = 6, and a
        // perfect square such as 25 takes 5 + 1 = 6, so the outer ring starts where the middle
        // ring ends.
        double fifthSqrt = sqrtMax.intValue() != sqrtMax ? Math.ceil(sqrtMax) : sqrtMax + 1;
        // The centre holds (b-1) squared; the next eight lines walk once around the centre,
        // starting left of it and going up, right, down and back left, adding an eighth of a unit
        // of root at each step, so for max 30 they run from 4.125² = 17.015625 to 5² = 25.
        table.matrix[3][3] = thirdSqrt * thirdSqrt;
        table.matrix[3][2] = (thirdSqrt + 0.125) * (thirdSqrt + 0.125);
        table.matrix[2][2] = (thirdSqrt + 0.25) * (thirdSqrt + 0.25);
        table.matrix[2][3] = (thirdSqrt + 0.375) * (thirdSqrt + 0.375);
        table.matrix[2][4] = (thirdSqrt + 0.5) * (thirdSqrt + 0.5);
        table.matrix[3][4] = (thirdSqrt + 0.625) * (thirdSqrt + 0.625);
        table.matrix[4][4] = (thirdSqrt + 0.75) * (thirdSqrt + 0.75);
        // Written before [4][3] but holds the larger value, (b-1+1)² = b², the point where the
        // middle ring continues.
        table.matrix[4][2] = (thirdSqrt + 1) * (thirdSqrt + 1);
        table.matrix[4][3] = (thirdSqrt + 0.875) * (thirdSqrt + 0.875);
        // The middle ring repeats the walk two cells out from the centre, from (b+0.125)² up to
        // (b+1)² at [5][1]; for max 30 that is 26.265625, 27.5625, 28.890625, 30.25, 31.640625,
        // 33.0625, 34.515625 and 36.
        table.matrix[3][1] = (floorSqrt + 0.125) * (floorSqrt + 0.125);
        table.matrix[1][1] = (floorSqrt + 0.25) * (floorSqrt + 0.25);
        table.matrix[1][3] = (floorSqrt + 0.375) * (floorSqrt + 0.375);
        table.matrix[1][5] = (floorSqrt + 0.5) * (floorSqrt + 0.5);
        table.matrix[3][5] = (floorSqrt + 0.625) * (floorSqrt + 0.625);
        table.matrix[5][5] = (floorSqrt + 0.75) * (floorSqrt + 0.75);
        table.matrix[5][3] = (floorSqrt + 0.875) * (floorSqrt + 0.875);
        table.matrix[5][1] = (floorSqrt + 1.0) * (floorSqrt + 1.0);
        // The outer ring runs along the grid edge with the same eighth steps from b+1, so for max
        // 30 it goes from 6.125² = 37.515625 at [3][0] to 7² = 49 at [6][0], the largest level in
        // the grid.
        table.matrix[3][0] = (fifthSqrt + 0.125) * (fifthSqrt + 0.125);
        table.matrix[0][0] = (fifthSqrt + 0.25) * (fifthSqrt + 0.25);
        table.matrix[0][3] = (fifthSqrt + 0.375) * (fifthSqrt + 0.375);
        table.matrix[0][6] = (fifthSqrt + 0.5) * (fifthSqrt + 0.5);
        table.matrix[3][6] = (fifthSqrt + 0.625) * (fifthSqrt + 0.625);
        table.matrix[6][6] = (fifthSqrt + 0.75) * (fifthSqrt + 0.75);
        table.matrix[6][3] = (fifthSqrt + 0.875) * (fifthSqrt + 0.875);
        table.matrix[6][0] = (fifthSqrt + 1.0) * (fifthSqrt + 1.0);
        // mark the cell between the two levels that enclose max
        table.matrix[4][1] = max >= table.matrix[4][2] && max < table.matrix[3][1]
                ? max
                : 0;
        // Each test includes the lower level and excludes the upper one, so a max equal to a level
        // marks only the gap above it: for max 25 = 5², [4][1] gets 25 and this cell, whose lower
        // level is 26.265625, gets 0.
        table.matrix[2][1] = max >= table.matrix[3][1] && max < table.matrix[1][1]
                ? max
                : 0;
        // The marker stores max itself and the helpers test for non-zero, so a max of 0, which
        // falls in the first gap, reads as no marker at all and every row value becomes 0.
        table.matrix[1][2] = max >= table.matrix[1][1] && max < table.matrix[1][3]
                ? max
                : 0;
        // For max 30 this is the one match: 28.890625 <= 30 < 30.25, so [1][4] holds 30 and the
        // other gap cells hold 0.
        table.matrix[1][4] = max >= table.matrix[1][3] && max < table.matrix[1][5]
                ? max
                : 0;
        table.matrix[2][5] = max >= table.matrix[1][5] && max < table.matrix[3][5]
                ? max
                : 0;
        table.matrix[4][5] = max >= table.matrix[3][5] && max < table.matrix[5][5]
                ? max
                : 0;
        table.matrix[5][4] = max >= table.matrix[5][5] && max < table.matrix[5][3]
                ? max
                : 0;
        table.matrix[5][2] = max >= table.matrix[5][3] && max < table.matrix[5][1]
                ? max
                : 0;
        // Gap between (b+1)² and the first outer level; for max 30 this test and the outer-ring
        // tests after it all give 0, since 30 is below 36.
        table.matrix[5][0] = max >= table.matrix[5][1] && max < table.matrix[3][0]
                ? max
                : 0;
        table.matrix[2][0] = max >= table.matrix[3][0] && max < table.matrix[1][0]
                ? max
                : 0;
        table.matrix[0][1] = max >= table.matrix[0][0] && max < table.matrix[0][3]
                ? max
                : 0;
        table.matrix[0][4] = max >= table.matrix[0][3] && max < table.matrix[0][6]
                ? max
                : 0;
        table.matrix[1][6] = max >= table.matrix[0][6] && max < table.matrix[3][6]
                ? max
                : 0;
        table.matrix[4][6] = max >= table.matrix[3][6] && max < table.matrix[6][6]
                ? max
                : 0;
        table.matrix[6][5] = max >= table.matrix[6][6] && max < table.matrix[6][3]
                ? max
                : 0;
        table.matrix[6][2] = max >= table.matrix[6][3] && max < table.matrix[6][0]
                ? max
                : 0;
        // Each firstRow helper returns one more step past the upper bound of the marked gap, so
        // the five entries climb in ascending level order.
        table.firstRow = new double[5];
        table.firstRow[0] = pickFirstRowValue0(table.matrix);
        table.firstRow[1] = pickFirstRowValue1(table.matrix);
        table.firstRow[2] = pickFirstRowValue2(table.matrix);
        table.firstRow[3] = pickFirstRowValue3(table.matrix);
        table.firstRow[4] = pickFirstRowValue4(table.matrix);
        // secondRow mirrors firstRow downward from the lower bound, continuing into the inner ring
        // when the marked gap sits near the start of the middle ring.
        table.secondRow = new double[5];
        table.secondRow[0] = pickSecondRowValue0(table.matrix);
        table.secondRow[1] = pickSecondRowValue1(table.matrix);
        table.secondRow[2] = pickSecondRowValue2(table.matrix);
        table.secondRow[3] = pickSecondRowValue3(table.matrix);
        table.secondRow[4] = pickSecondRowValue4(table.matrix);
        // thirdRow starts with the upper bound itself, then repeats firstRow scaled down by 0.05
        // percent, so it must be filled after firstRow; for max 30 it is 30.25, then 31.640625 ×
        // 0.9995 = 31.6248046875 and so on.
        table.thirdRow = new double[6];
        table.thirdRow[0] = pickThirdRowStart(table.matrix);
        table.thirdRow[1] = table.firstRow[0] * 0.9995;
        table.thirdRow[2] = table.firstRow[1] * 0.9995;
        table.thirdRow[3] = table.firstRow[2] * 0.9995;
        table.thirdRow[4] = table.firstRow[3] * 0.9995;
        table.thirdRow[5] = table.firstRow[4] * 0.9995;
        // fourthRow starts with the lower bound, then repeats secondRow scaled up by 0.05 percent;
        // for max 30 that is 28.890625, then 27.5625 × 1.0005 = 27.57628125 and so on.
        table.fourthRow = new double[6];
        table.fourthRow[0] = pickFourthRowStart(table.matrix);
        table.fourthRow[1] = table.secondRow[0] * 1.0005;
        table.fourthRow[2] = table.secondRow[1] * 1.0005;
        table.fourthRow[3] = table.secondRow[2] * 1.0005;
        table.fourthRow[4] = table.secondRow[3] * 1.0005;
        table.fourthRow[5] = table.secondRow[4] * 1.0005;
        return table;
    }

    /**
     * Tests the gap cells in ascending level order and returns the level just above the first
     * non-zero one, the upper bound of the gap holding max; for max 30 the gap [1][4] gives [1][5]
     * = 30.25. Returns 0 when every gap cell tested is 0.
     */
    private static double pickThirdRowStart(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[3][1]
                : matrix[2][1] != 0
                ? matrix[1][1]
                : matrix[1][2] != 0
                ? matrix[1][3]
                : matrix[1][4] != 0
                ? matrix[1][5]
                : matrix[2][5] != 0
                ? matrix[3][5]
                : matrix[4][5] != 0
                ? matrix[5][5]
                : matrix[5][4] != 0
                ? matrix[5][3]
                : matrix[5][2] != 0
                ? matrix[5][1]
                : matrix[5][0] != 0
                ? matrix[3][0]
                : matrix[2][0] != 0
                ? matrix[0][0]
                : matrix[0][1] != 0
                ? matrix[0][3]
                : matrix[0][4] != 0
                ? matrix[0][6]
                : matrix[1][6] != 0
                ? matrix[3][6]
                : matrix[4][6] != 0
                ? matrix[6][6]
                : matrix[6][5] != 0
                ? matrix[6][3]
                : matrix[6][2] != 0
                ? matrix[6][0]
                : 0;
    }

    /**
     * Same scan, returning the level one step past the upper bound: for max 30, [1][4] gives
     * [3][5] = 31.640625. The last two gaps both give [6][0], (b+2)², because the lookup stops at
     * the grid's largest level instead of running past it.
     */
    private static double pickFirstRowValue0(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[1][1]
                : matrix[2][1] != 0
                ? matrix[1][3]
                : matrix[1][2] != 0
                ? matrix[1][5]
                : matrix[1][4] != 0
                ? matrix[3][5]
                : matrix[2][5] != 0
                ? matrix[5][5]
                : matrix[4][5] != 0
                ? matrix[5][3]
                : matrix[5][4] != 0
                ? matrix[5][1]
                : matrix[5][2] != 0
                ? matrix[3][0]
                : matrix[5][0] != 0
                ? matrix[0][0]
                : matrix[2][0] != 0
                ? matrix[0][3]
                : matrix[0][1] != 0
                ? matrix[0][6]
                : matrix[0][4] != 0
                ? matrix[3][6]
                : matrix[1][6] != 0
                ? matrix[6][6]
                : matrix[4][6] != 0
                ? matrix[6][3]
                : matrix[6][5] != 0
                ? matrix[6][0]
                : matrix[6][2] != 0
                ? matrix[6][0]
                : 0;
    }

    /**
     * Same scan, two steps past the upper bound: [1][4] gives [5][5] = 33.0625 for max 30; any
     * step that would pass [6][0] returns [6][0].
     */
    private static double pickFirstRowValue1(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[1][3]
                : matrix[2][1] != 0
                ? matrix[1][5]
                : matrix[1][2] != 0
                ? matrix[3][5]
                : matrix[1][4] != 0
                ? matrix[5][5]
                : matrix[2][5] != 0
                ? matrix[5][3]
                : matrix[4][5] != 0
                ? matrix[5][1]
                : matrix[5][4] != 0
                ? matrix[3][0]
                : matrix[5][2] != 0
                ? matrix[0][0]
                : matrix[5][0] != 0
                ? matrix[0][3]
                : matrix[2][0] != 0
                ? matrix[0][6]
                : matrix[0][1] != 0
                ? matrix[3][6]
                : matrix[0][4] != 0
                ? matrix[6][6]
                : matrix[1][6] != 0
                ? matrix[6][3]
                : matrix[4][6] != 0
                ? matrix[6][0]
                : matrix[6][5] != 0
                ? matrix[6][0]
                : matrix[6][2] != 0
                ? matrix[6][0]
                : 0;
    }

    /**
     * Same scan, three steps past the upper bound: [1][4] gives [5][3] = 34.515625 for max 30,
     * with [6][0] returned for steps beyond the grid.
     */
    private static double pickFirstRowValue2(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[1][5]
                : matrix[2][1] != 0
                ? matrix[3][5]
                : matrix[1][2] != 0
                ? matrix[5][5]
                : matrix[1][4] != 0
                ? matrix[5][3]
                : matrix[2][5] != 0
                ? matrix[5][1]
                : matrix[4][5] != 0
                ? matrix[3][0]
                : matrix[5][4] != 0
                ? matrix[0][0]
                : matrix[5][2] != 0
                ? matrix[0][3]
                : matrix[5][0] != 0
                ? matrix[0][6]
                : matrix[2][0] != 0
                ? matrix[3][6]
                : matrix[0][1] != 0
                ? matrix[6][6]
                : matrix[0][4] != 0
                ? matrix[6][3]
                : matrix[1][6] != 0
                ? matrix[6][0]
                : matrix[4][6] != 0
                ? matrix[6][0]
                : matrix[6][5] != 0
                ? matrix[6][0]
                : matrix[6][2] != 0
                ? matrix[6][0]
                : 0;
    }

    /**
     * Same scan, four steps past the upper bound: [1][4] gives [5][1] = 36 for max 30, which is
     * (b+1)², with [6][0] returned for steps beyond the grid.
     */
    private static double pickFirstRowValue3(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[3][5]
                : matrix[2][1] != 0
                ? matrix[5][5]
                : matrix[1][2] != 0
                ? matrix[5][3]
                : matrix[1][4] != 0
                ? matrix[5][1]
                : matrix[2][5] != 0
                ? matrix[3][0]
                : matrix[4][5] != 0
                ? matrix[0][0]
                : matrix[5][4] != 0
                ? matrix[0][3]
                : matrix[5][2] != 0
                ? matrix[0][6]
                : matrix[5][0] != 0
                ? matrix[3][6]
                : matrix[2][0] != 0
                ? matrix[6][6]
                : matrix[0][1] != 0
                ? matrix[6][3]
                : matrix[0][4] != 0
                ? matrix[6][0]
                : matrix[1][6] != 0
                ? matrix[6][0]
                : matrix[4][6] != 0
                ? matrix[6][0]
                : matrix[6][5] != 0
                ? matrix[6][0]
                : matrix[6][2] != 0
                ? matrix[6][0]
                : 0;
    }

    /**
     * Same scan, five steps past the upper bound: [1][4] gives [3][0] = 37.515625 for max 30; from
     * the gap [0][1] onward every answer is [6][0].
     */
    private static double pickFirstRowValue4(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[5][5]
                : matrix[2][1] != 0
                ? matrix[5][3]
                : matrix[1][2] != 0
                ? matrix[5][1]
                : matrix[1][4] != 0
                ? matrix[3][0]
                : matrix[2][5] != 0
                ? matrix[0][0]
                : matrix[4][5] != 0
                ? matrix[0][3]
                : matrix[5][4] != 0
                ? matrix[0][6]
                : matrix[5][2] != 0
                ? matrix[3][6]
                : matrix[5][0] != 0
                ? matrix[6][6]
                : matrix[2][0] != 0
                ? matrix[6][3]
                : matrix[0][1] != 0
                ? matrix[6][0]
                : matrix[0][4] != 0
                ? matrix[6][0]
                : matrix[1][6] != 0
                ? matrix[6][0]
                : matrix[4][6] != 0
                ? matrix[6][0]
                : matrix[6][5] != 0
                ? matrix[6][0]
                : matrix[6][2] != 0
                ? matrix[6][0]
                : 0;
    }

    /**
     * Same scan, returning the lower bound of the marked gap: [1][4] gives [1][3] = 28.890625 for
     * max 30, and 0 when no gap cell is non-zero.
     */
    private static double pickFourthRowStart(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[4][2]
                : matrix[2][1] != 0
                ? matrix[3][1]
                : matrix[1][2] != 0
                ? matrix[1][1]
                : matrix[1][4] != 0
                ? matrix[1][3]
                : matrix[2][5] != 0
                ? matrix[1][5]
                : matrix[4][5] != 0
                ? matrix[3][5]
                : matrix[5][4] != 0
                ? matrix[5][5]
                : matrix[5][2] != 0
                ? matrix[5][3]
                : matrix[5][0] != 0
                ? matrix[5][1]
                : matrix[2][0] != 0
                ? matrix[3][0]
                : matrix[0][1] != 0
                ? matrix[0][0]
                : matrix[0][4] != 0
                ? matrix[0][3]
                : matrix[1][6] != 0
                ? matrix[0][6]
                : matrix[4][6] != 0
                ? matrix[3][6]
                : matrix[6][5] != 0
                ? matrix[6][6]
                : matrix[6][2] != 0
                ? matrix[6][3]
                : 0;
    }

    /**
     * Same scan, one step below the lower bound: [1][4] gives [1][1] = 27.5625 for max 30; for the
     * first gap, [4][1], the step reaches the inner ring at [4][3] = (b-0.125)².
     */
    private static double pickSecondRowValue0(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[4][3]
                : matrix[2][1] != 0
                ? matrix[4][2]
                : matrix[1][2] != 0
                ? matrix[3][1]
                : matrix[1][4] != 0
                ? matrix[1][1]
                : matrix[2][5] != 0
                ? matrix[1][3]
                : matrix[4][5] != 0
                ? matrix[1][5]
                : matrix[5][4] != 0
                ? matrix[3][5]
                : matrix[5][2] != 0
                ? matrix[5][5]
                : matrix[5][0] != 0
                ? matrix[5][3]
                : matrix[2][0] != 0
                ? matrix[5][1]
                : matrix[0][1] != 0
                ? matrix[3][0]
                : matrix[0][4] != 0
                ? matrix[0][0]
                : matrix[1][6] != 0
                ? matrix[0][3]
                : matrix[4][6] != 0
                ? matrix[0][6]
                : matrix[6][5] != 0
                ? matrix[3][6]
                : matrix[6][2] != 0
                ? matrix[6][6]
                : 0;
    }

    /**
     * Same scan, two steps below the lower bound: [1][4] gives [3][1] = 26.265625 for max 30; the
     * first two gaps reach into the inner ring, at [4][4] and [4][3].
     */
    private static double pickSecondRowValue1(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[4][4]
                : matrix[2][1] != 0
                ? matrix[4][3]
                : matrix[1][2] != 0
                ? matrix[4][2]
                : matrix[1][4] != 0
                ? matrix[3][1]
                : matrix[2][5] != 0
                ? matrix[1][1]
                : matrix[4][5] != 0
                ? matrix[1][3]
                : matrix[5][4] != 0
                ? matrix[1][5]
                : matrix[5][2] != 0
                ? matrix[3][5]
                : matrix[5][0] != 0
                ? matrix[5][5]
                : matrix[2][0] != 0
                ? matrix[5][3]
                : matrix[0][1] != 0
                ? matrix[5][1]
                : matrix[0][4] != 0
                ? matrix[3][0]
                : matrix[1][6] != 0
                ? matrix[0][0]
                : matrix[4][6] != 0
                ? matrix[0][3]
                : matrix[6][5] != 0
                ? matrix[0][6]
                : matrix[6][2] != 0
                ? matrix[3][6]
                : 0;
    }

    /**
     * Same scan, three steps below the lower bound: [1][4] gives [4][2] = 25 for max 30, which is
     * b².
     */
    private static double pickSecondRowValue2(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[3][4]
                : matrix[2][1] != 0
                ? matrix[4][4]
                : matrix[1][2] != 0
                ? matrix[4][3]
                : matrix[1][4] != 0
                ? matrix[4][2]
                : matrix[2][5] != 0
                ? matrix[3][1]
                : matrix[4][5] != 0
                ? matrix[1][1]
                : matrix[5][4] != 0
                ? matrix[1][3]
                : matrix[5][2] != 0
                ? matrix[1][5]
                : matrix[5][0] != 0
                ? matrix[3][5]
                : matrix[2][0] != 0
                ? matrix[5][5]
                : matrix[0][1] != 0
                ? matrix[5][3]
                : matrix[0][4] != 0
                ? matrix[5][1]
                : matrix[1][6] != 0
                ? matrix[3][0]
                : matrix[4][6] != 0
                ? matrix[0][0]
                : matrix[6][5] != 0
                ? matrix[0][3]
                : matrix[6][2] != 0
                ? matrix[0][6]
                : 0;
    }

    /**
     * Same scan, four steps below the lower bound: [1][4] gives [4][3] = 4.875² = 23.765625 for
     * max 30.
     */
    private static double pickSecondRowValue3(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[2][4]
                : matrix[2][1] != 0
                ? matrix[3][4]
                : matrix[1][2] != 0
                ? matrix[4][4]
                : matrix[1][4] != 0
                ? matrix[4][3]
                : matrix[2][5] != 0
                ? matrix[4][2]
                : matrix[4][5] != 0
                ? matrix[3][1]
                : matrix[5][4] != 0
                ? matrix[1][1]
                : matrix[5][2] != 0
                ? matrix[1][3]
                : matrix[5][0] != 0
                ? matrix[1][5]
                : matrix[2][0] != 0
                ? matrix[3][5]
                : matrix[0][1] != 0
                ? matrix[5][5]
                : matrix[0][4] != 0
                ? matrix[5][3]
                : matrix[1][6] != 0
                ? matrix[5][1]
                : matrix[4][6] != 0
                ? matrix[3][0]
                : matrix[6][5] != 0
                ? matrix[0][0]
                : matrix[6][2] != 0
                ? matrix[0][3]
                : 0;
    }

    /**
     * Same scan, five steps below the lower bound: [1][4] gives [4][4] = 4.75² = 22.5625 for max
     * 30, and the first gap reaches [2][3] = (b-0.625)².
     */
    private static double pickSecondRowValue4(double[][] matrix) {
        return matrix[4][1] != 0
                ? matrix[2][3]
                : matrix[2][1] != 0
                ? matrix[2][4]
                : matrix[1][2] != 0
                ? matrix[3][4]
                : matrix[1][4] != 0
                ? matrix[4][4]
                : matrix[2][5] != 0
                ? matrix[4][3]
                : matrix[4][5] != 0
                ? matrix[4][2]
                : matrix[5][4] != 0
                ? matrix[3][1]
                : matrix[5][2] != 0
                ? matrix[1][1]
                : matrix[5][0] != 0
                ? matrix[1][3]
                : matrix[2][0] != 0
                ? matrix[1][5]
                : matrix[0][1] != 0
                ? matrix[3][5]
                : matrix[0][4] != 0
                ? matrix[5][5]
                : matrix[1][6] != 0
                ? matrix[5][3]
                : matrix[4][6] != 0
                ? matrix[5][1]
                : matrix[6][5] != 0
                ? matrix[3][0]
                : matrix[6][2] != 0
                ? matrix[0][0]
                : 0;
    }
}
