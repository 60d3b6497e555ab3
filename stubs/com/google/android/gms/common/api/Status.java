/* Stand-in for Play services (no Play services app here): how a request ended. */
package com.google.android.gms.common.api;

public final class Status {
    private final String mStatusMessage;

    /** A null message is success. */
    public Status(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public boolean isSuccess() {
        return mStatusMessage == null;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }
}
