package slideview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for HistoryListItemObject. The untyped overrides delegate to the typed
 * methods below.
 */
final class HistoryListItemCreator implements Parcelable.Creator {
    /**
     * Creates and returns an instance of HistoryListItemObject class
     *
     * @param source A Parcel containing the marshaled state of the object
     * @return A new HistoryListItemObject object
     */
    public HistoryListItemObject readItem(Parcel source) {
        return new HistoryListItemObject(source);
    }

    /**
     * Creates and returns an array of HistoryListItemObject of the given size
     *
     * @param size The number of elements in the array
     * @return An array of HistoryListItemObject
     */
    public HistoryListItemObject[] newItemArray(int size) {
        return new HistoryListItemObject[size];
    }

    /**
     * With the raw Creator type, results come back as Object, and callers must cast them.
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return readItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }
}
