/*
 * Static relay to a Slider change listener; value and fromUser pass through unchanged, and a
 * non-Slider argument throws ClassCastException.
 */
package app.slider.bridge;

import com.google.android.material.slider.Slider;

/**
 * 将值变化转发给监听器，并把滑块对象转换为 Slider。
 */
public final class SliderChangeBridge {

    public static void dispatchValueChange(
            Slider.OnChangeListener listener,
            Object slider,
            float value,
            boolean fromUser
    ) {
        listener.onValueChange((Slider) slider, value, fromUser);
    }
}
