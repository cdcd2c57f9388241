/*
 * Stands for androidx.recyclerview:recyclerview-selection, which no served repository has: a small
 * working replacement with the public members the app calls (same names and behaviour as the
 * library: taps toggle the selection once there is one, a long press starts it).
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Saves a selection in a Bundle and reads it back.
 */
public abstract class StorageStrategy<K> {
    static final String SELECTION_ENTRIES = "androidx.recyclerview.selection.entries";
    static final String SELECTION_KEY_TYPE = "androidx.recyclerview.selection.type";

    private final Class<K> mType;

    /**
     * The constructor is package-private and does not check its argument, unlike the library,
     * where it is public so apps can subclass it, and a null type is rejected at once.
     */
    StorageStrategy(Class<K> type) {
        mType = type;
    }

    public abstract Selection<K> asSelection(Bundle state);

    public abstract Bundle asBundle(Selection<K> selection);

    String getKeyTypeName() {
        return mType.getCanonicalName();
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StringStorageStrategy();
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new LongStorageStrategy();
    }

    private static final class StringStorageStrategy extends StorageStrategy<String> {
        StringStorageStrategy() {
            super(String.class);
        }

        @Override
        public Selection<String> asSelection(Bundle state) {
            String keyType = state.getString(SELECTION_KEY_TYPE, null);
            if (keyType == null || !keyType.equals(getKeyTypeName())) {
                return null;
            }
            ArrayList<String> stored = state.getStringArrayList(SELECTION_ENTRIES);
            if (stored == null) {
                return null;
            }
            Selection<String> selection = new Selection<>();
            for (String key : stored) {
                selection.add(key);
            }
            return selection;
        }

        @Override
        public Bundle asBundle(Selection<String> selection) {
            Bundle bundle = new Bundle();
            bundle.putString(SELECTION_KEY_TYPE, getKeyTypeName());
            ArrayList<String> value = new ArrayList<>(selection.size());
            for (String key : selection) {
                value.add(key);
            }
            bundle.putStringArrayList(SELECTION_ENTRIES, value);
            return bundle;
        }
    }

    private static final class LongStorageStrategy extends StorageStrategy<Long> {
        LongStorageStrategy() {
            super(Long.class);
        }

        @Override
        public Selection<Long> asSelection(Bundle state) {
            String keyType = state.getString(SELECTION_KEY_TYPE, null);
            if (keyType == null || !keyType.equals(getKeyTypeName())) {
                return null;
            }
            long[] stored = state.getLongArray(SELECTION_ENTRIES);
            if (stored == null) {
                return null;
            }
            Selection<Long> selection = new Selection<>();
            for (long key : stored) {
                selection.add(key);
            }
            return selection;
        }

        @Override
        public Bundle asBundle(Selection<Long> selection) {
            Bundle bundle = new Bundle();
            bundle.putString(SELECTION_KEY_TYPE, getKeyTypeName());
            long[] value = new long[selection.size()];
            int i = 0;
            for (Long key : selection) {
                value[i++] = key;
            }
            bundle.putLongArray(SELECTION_ENTRIES, value);
            return bundle;
        }
    }
}
