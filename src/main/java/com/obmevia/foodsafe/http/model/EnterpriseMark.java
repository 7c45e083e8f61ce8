/*
 * Company score set: an annual mark with its type, plus a dynamic mark.
 */
package com.obmevia.foodsafe.http.model;

public class EnterpriseMark {

    public int annualMark;
    public int annualMarkType;
    public int dynamicMark;
}
