/*
 * Pairs a symbol string with an integer, keeping the number both as a primitive and as a boxed
 * Integer. toString joins the two, so symbol "x" with 3 gives "x : 3".
 */
package com.zoho.sheet.chart;

public class SymbolicValue {
    private int intValue = -1;
    private Integer value = new Integer(-1);
    private String symbol = null;
    
    public SymbolicValue(String symbol, int value) {
        this.intValue = value;
        this.symbol = symbol;
        this.value = new Integer(value);
    }
    
    public int getIntValue() {
        return intValue;
    }
    
    public Integer getIntegerValue() {
        return value;
    }
    
    public String getSymbol() {
        return symbol;
    }
    
    @Override
    public String toString() {
        return symbol + " : " + intValue;

    }
    
}
