/*
 * Static relays for touch start and stop, each casting the untyped slider before calling the
 * matching RangeSlider listener method.
 */
package app.slider.bridge;

import com.google.android.material.slider.RangeSlider;

/**
 * 将触摸开始/结束事件转发给监听器，并把滑块对象转换为 RangeSlider。
 */
public final class RangeSliderTouchBridge {

    public static void dispatchStartTouch(
            RangeSlider.OnSliderTouchListener listener,
            Object slider
    ) {
        // A non-RangeSlider argument throws ClassCastException before the listener runs.
        listener.onStartTrackingTouch((RangeSlider) slider);
    }

    public static void dispatchStopTouch(
            RangeSlider.OnSliderTouchListener listener,
            Object slider
    ) {
        listener.onStopTrackingTouch((RangeSlider) slider);
    }
}
