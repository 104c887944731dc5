package slideview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A history list row that HistoryListItemCreator rebuilds from a Parcel. No row data is read
 * anywhere, so the parcel carries none.
 */
public class HistoryListItemObject implements Parcelable {
    /**
     * HistoryListItemCreator rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new HistoryListItemCreator();

    public HistoryListItemObject(Parcel source) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the constructor that reads nothing. Any added field needs both
     * sides, in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
