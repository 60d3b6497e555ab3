/*
 * Stand-in for the Fit history. The Fit servers and the watch's step counter can't be had here:
 * the steps recorded on this machine are kept for each application, recordSteps plays the step
 * counter, and readDailyTotal sums what was recorded since local midnight.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.result.DailyTotalResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HistoryApi {
    /** For each application, the recordings as {time in ms, steps}. */
    private final Map<Context, List<long[]>> mSteps = new WeakHashMap<>();

    /** Plays the step counter: records the steps at the present time. */
    public void recordSteps(GoogleApiClient client, int steps) {
        mSteps.computeIfAbsent(client.getContext(), c -> new ArrayList<>())
                .add(new long[]{System.currentTimeMillis(), steps});
    }

    public PendingResult<DailyTotalResult> readDailyTotal(GoogleApiClient client, DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        int total = 0;
        boolean recordedToday = false;
        for (long[] recording : mSteps.getOrDefault(client.getContext(), List.of())) {
            if (recording[0] >= midnight.getTimeInMillis()) {
                total += recording[1];
                recordedToday = true;
            }
        }
        List<DataPoint> points = recordedToday ? List.of(new DataPoint(Field.FIELD_STEPS, total)) : List.of();
        Status status = new Status(client.isConnected() ? null : "client not connected");
        return new PendingResult<>(new DailyTotalResult(status, new DataSet(points)));
    }
}
