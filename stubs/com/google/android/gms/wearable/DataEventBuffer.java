/* Stand-in for Play services (no Play services app here): the events handed to a listener. */
package com.google.android.gms.wearable;

import java.util.ArrayList;

public class DataEventBuffer extends ArrayList<DataEvent> {
    public void release() {
        clear();
    }
}
