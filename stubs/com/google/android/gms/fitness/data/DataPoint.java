/* Stand-in for Play services' Fit data points (no Fit servers here): one field and its value. */
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final Field mField;
    private final Value mValue;

    public DataPoint(Field field, int value) {
        mField = field;
        mValue = new Value(value);
    }

    public Value getValue(Field field) {
        if (field != mField) {
            throw new IllegalArgumentException("no such field in this data point");
        }
        return mValue;
    }
}
