/* Stand-in for Play services' Fit values (no Fit servers here). */
package com.google.android.gms.fitness.data;

public final class Value {
    private final int mValue;

    Value(int value) {
        mValue = value;
    }

    public int asInt() {
        return mValue;
    }
}
