/* Stand-in for Play services' Fit fields (no Fit servers here). */
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field();

    private Field() {
    }
}
