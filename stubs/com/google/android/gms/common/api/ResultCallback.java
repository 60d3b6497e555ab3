/* Stand-in for Play services (no Play services app here): receives a PendingResult's result. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
