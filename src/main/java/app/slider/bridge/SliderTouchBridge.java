/*
 * Static relays for touch start and stop, each casting the untyped slider before calling the
 * matching Slider listener method.
 */
package app.slider.bridge;

import com.google.android.material.slider.Slider;

/**
 * 将触摸开始/结束事件转发给监听器，并把滑块对象转换为 Slider。
 */
public final class SliderTouchBridge {

    public static void dispatchStartTouch(
            Slider.OnSliderTouchListener listener,
            Object slider
    ) {
        // A non-Slider argument throws ClassCastException before the listener runs.
        listener.onStartTrackingTouch((Slider) slider);
    }

    public static void dispatchStopTouch(
            Slider.OnSliderTouchListener listener,
            Object slider
    ) {
        listener.onStopTrackingTouch((Slider) slider);
    }
}
