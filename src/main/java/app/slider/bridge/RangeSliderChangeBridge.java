/*
 * Static relay to a RangeSlider change listener; value and fromUser pass through unchanged, and a
 * non-RangeSlider argument throws ClassCastException.
 */
package app.slider.bridge;

import com.google.android.material.slider.RangeSlider;

/**
 * 将值变化转发给监听器，并把滑块对象转换为 RangeSlider。
 */
public final class RangeSliderChangeBridge {

    public static void dispatchValueChange(
            RangeSlider.OnChangeListener listener,
            Object slider,
            float value,
            boolean fromUser
    ) {
        listener.onValueChange((RangeSlider) slider, value, fromUser);
    }
}
