// Stand-in for the kankan wheel widget library (not served): told of each change of a WheelView's item.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
