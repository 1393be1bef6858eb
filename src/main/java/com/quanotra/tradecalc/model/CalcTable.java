/*
 * Holds a matrix and four row arrays as public fields, without behaviour.
 */
package com.quanotra.tradecalc.model;

public class CalcTable {
    public double[][] matrix;
    public double[] firstRow;
    public double[] secondRow;
    public double[] thirdRow;
    public double[] fourthRow;
}
