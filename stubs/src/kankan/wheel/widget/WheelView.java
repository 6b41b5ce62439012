// Stand-in for the kankan wheel widget library (not served): a wheel of items, drawn by the
// platform's NumberPicker; changing listeners hear (old, new) at every change.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends FrameLayout {
	private final NumberPicker picker;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int visibleItems = 5;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		picker = new NumberPicker(context);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker p, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
		addView(picker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setViewAdapter(null);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		String[] texts = new String[Math.max(1, count)];
		texts[0] = "";
		for (int i = 0; i < count; i++) {
			CharSequence text = adapter.getItemText(i);
			texts[i] = text == null ? "" : text.toString();
		}
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(texts.length - 1);
		picker.setDisplayedValues(texts);
		picker.setValue(0);
		picker.setWrapSelectorWheel(false);
	}

	public ArrayWheelAdapter<?> getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return picker.getValue();
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** Moves to item index (kept in range); listeners hear of it when the item changes. */
	public void setCurrentItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped here, whereas kankan's WheelView wraps them when cyclic
		// and otherwise leaves the item unchanged.
		index = Math.max(0, Math.min(count - 1, index));
		int old = picker.getValue();
		if (index != old) {
			// The animated flag is ignored, so the item jumps at once; kankan scrolls to it when
			// animated is true.
			picker.setValue(index);
			notifyChangingListeners(old, index);
		}
	}

	public void setVisibleItems(int count) {
		// Only stored here, never sizing the picker, unlike kankan, where it sets the wheel's
		// height.
		visibleItems = count;
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setCyclic(boolean cyclic) {
		picker.setWrapSelectorWheel(cyclic);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
