/* Stand-in for Play services (no Play services app here): the keys and values of a data item. */
package com.google.android.gms.wearable;

import android.os.Bundle;

public class DataMap {
    private final Bundle mValues = new Bundle();

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    public int getInt(String key) {
        return mValues.getInt(key);
    }

    public boolean getBoolean(String key) {
        return mValues.getBoolean(key);
    }

    public void putInt(String key, int value) {
        mValues.putInt(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mValues.putBoolean(key, value);
    }
}
