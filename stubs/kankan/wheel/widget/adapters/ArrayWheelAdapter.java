// Stands in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter: the items of a
// WheelView taken from an array, shown by their toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount() || items[index] == null) {
            // An index out of range gives "" here, where android-wheel gives null.
            return "";
        }
        return items[index].toString();
    }
}
