/*
 * Stand-in for the Wearable data layer. The Play services app that carries data items between the
 * watch and its paired phone can't be had here: the layer is kept on this machine, one item per
 * path for each application, and putDataItem plays the phone.
 */
package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class DataApi {
    private final Map<Context, Map<String, DataItem>> mItems = new WeakHashMap<>();
    private final Map<Context, Set<DataListener>> mListeners = new WeakHashMap<>();

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        mListeners.computeIfAbsent(client.getContext(), c -> new LinkedHashSet<>()).add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        mListeners.getOrDefault(client.getContext(), new LinkedHashSet<>()).remove(listener);
    }

    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
        DataItemBuffer dataItems = new DataItemBuffer();
        dataItems.addAll(items(client).values());
        return new PendingResult<>(dataItems);
    }

    /** Plays the phone: puts the map under the path, replacing what was there, and tells each listener. */
    public void putDataItem(GoogleApiClient client, String path, DataMap dataMap) {
        DataItem item = new DataItem(path, dataMap);
        items(client).put(path, item);
        for (DataListener listener : new ArrayList<>(mListeners.getOrDefault(client.getContext(), Set.of()))) {
            DataEventBuffer dataEvents = new DataEventBuffer();
            dataEvents.add(new DataEvent(DataEvent.TYPE_CHANGED, item));
            listener.onDataChanged(dataEvents);
        }
    }

    private Map<String, DataItem> items(GoogleApiClient client) {
        return mItems.computeIfAbsent(client.getContext(), c -> new LinkedHashMap<>());
    }
}
