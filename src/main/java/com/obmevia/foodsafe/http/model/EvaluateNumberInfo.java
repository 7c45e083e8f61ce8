package com.obmevia.foodsafe.http.model;

/**
 * Ratings of one type (1 annual, 2 dynamic) the current user may still give a company.
 */
public class EvaluateNumberInfo {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
