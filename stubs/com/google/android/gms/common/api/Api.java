/* Stand-in for Play services (no Play services app here): an API a client is built with. */
package com.google.android.gms.common.api;

public final class Api {
}
