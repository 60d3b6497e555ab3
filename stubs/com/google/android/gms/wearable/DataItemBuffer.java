/* Stand-in for Play services (no Play services app here): the stored items getDataItems answers. */
package com.google.android.gms.wearable;

import java.util.ArrayList;

public class DataItemBuffer extends ArrayList<DataItem> {
    public void release() {
        clear();
    }
}
