/* Stand-in for Play services' Fit data sets (no Fit servers here). */
package com.google.android.gms.fitness.data;

import java.util.List;

public final class DataSet {
    private final List<DataPoint> mDataPoints;

    public DataSet(List<DataPoint> dataPoints) {
        mDataPoints = dataPoints;
    }

    public List<DataPoint> getDataPoints() {
        return mDataPoints;
    }
}
