/* Stand-in for Play services (no Play services app here): why a client could not connect. */
package com.google.android.gms.common;

public class ConnectionResult {
}
