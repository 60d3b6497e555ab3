/* Stand-in for Play services (no Play services app here): an account scope; no sign-in here. */
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String scopeUri) {
    }
}
