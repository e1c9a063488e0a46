/*
 * Extends WSData with one price formula string, which its accessors store and return unchanged.
 */
package com.lt181.webData.form;

/**
 * {
 * 	Result：
 * 	PriceFormula：
 * }
 * @param <T>
 */
public class WSCourseInfo<T> extends WSData<T> {
	private String PriceFormula;

    public String getPriceFormula() {
        return PriceFormula;
    }

    public void setPriceFormula(String PriceFormula) {
        this.PriceFormula = PriceFormula;
    }
}
