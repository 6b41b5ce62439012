// Stand-in for the kankan wheel widget library (not served): the items a WheelView shows, from an array.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {
	private final Context context;
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	public T getItem(int index) {
		return index >= 0 && index < getItemsCount() ? items[index] : null;
	}

	public CharSequence getItemText(int index) {
		T item = getItem(index);
		return item == null ? null : item.toString();
	}

	public Context getContext() {
		return context;
	}
}
