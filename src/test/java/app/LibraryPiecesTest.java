/*
 * Checks several small pieces in isolation: a ViewModel factory built from per-class initializers,
 * copying creation extras, starting a service in the foreground, adding a suppressed exception, a
 * range's fields and the bridges that forward slider events to listeners. Each test builds its
 * objects directly, with Robolectric supplying the application, the service and the shadows that
 * record what happened. All slider events go into one list, so the order of the dispatch calls
 * fixes which index each assertion reads.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.exception.SuppressionHelper;
import app.lorsalia.ForegroundStarter;
import app.range.LongRange;
import app.slider.bridge.RangeSliderChangeBridge;
import app.slider.bridge.RangeSliderTouchBridge;
import app.slider.bridge.SliderChangeBridge;
import app.slider.bridge.SliderTouchBridge;
import app.viewmodel.MutableCreationExtras;
import app.viewmodel.ViewModelInitializer;
import app.viewmodel.ViewModelInitializerFactory;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Two empty ViewModel subclasses give the factory distinct classes to tell apart.
     */
    public static class FirstModel extends ViewModel {
    }

    public static class SecondModel extends ViewModel {
    }

    @Test
    public void factoryCreatesTheNamedViewModelThroughTheProvider() {
        // Initializers are given in the opposite order to the lookups below, so the factory has to
        // match by class, not by position.
        ViewModelInitializerFactory factory = new ViewModelInitializerFactory(
                new ViewModelInitializer<>(SecondModel.class), new ViewModelInitializer<>(FirstModel.class));
        ViewModelProvider provider = new ViewModelProvider(new ViewModelStore(), factory);
        assertTrue(provider.get(FirstModel.class) instanceof FirstModel);
        assertTrue(provider.get(SecondModel.class) instanceof SecondModel);
        // A class with no initializer, even the ViewModel base class, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> provider.get(ViewModel.class));
        // The one-argument create throws, so the factory is usable only through the route the
        // provider takes.
        assertThrows(UnsupportedOperationException.class, () -> factory.create(FirstModel.class));

        // An anonymous subclass makes a key distinct from every other key.
        CreationExtras.Key<String> key = new CreationExtras.Key<String>() { };
        MutableCreationExtras source = new MutableCreationExtras();
        // The accessor with a Kotlin-mangled name reaches the internal map so the source can be
        // filled directly; the copy constructor must carry the entry over.
        source.getMap$lifecycle_viewmodel_release().put(key, "value");
        assertEquals("value", new MutableCreationExtras(source).get(key));
    }

    @Test
    public void foregroundStarterStartsTheServiceInTheForeground() {
        Context context = RuntimeEnvironment.getApplication();
        SystemForegroundService service = Robolectric.buildService(SystemForegroundService.class).get();
        Notification notification = new Notification.Builder(context, "work").build();
        // Id 7, the notification and the data-sync type must all reach the service, which the
        // shadow records.
        new ForegroundStarter(service, 7, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC).run();
        assertEquals(7, shadowOf(service).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC, service.getForegroundServiceType());
    }

    @Test
    public void suppressionRangeAndSliderBridgesPassThrough() {
        Exception cause = new Exception("cause");
        Exception extra = new Exception("extra");
        // Adds extra to cause's suppressed list; a null cause throws NullPointerException instead
        // of being skipped.
        new SuppressionHelper().addSuppressedSafe(cause, extra);
        assertArrayEquals(new Throwable[]{extra}, cause.getSuppressed());
        assertThrows(NullPointerException.class, () -> new SuppressionHelper().addSuppressedSafe(null, extra));

        // 9 and 3 stay in the order given; a reversed range is not swapped.
        LongRange range = new LongRange(9, 3);
        assertEquals(9, range.start);
        assertEquals(3, range.end);

        Context context = RuntimeEnvironment.getApplication();
        // Material sliders check the theme when constructed, so the app's theme is set first.
        context.setTheme(com.ai.cutout.photoeditor.R.style.Theme_AICutOutPhotoEditor);
        Slider slider = new Slider(context);
        RangeSlider rangeSlider = new RangeSlider(context);
        List<Object> seen = new ArrayList<>();
        // The calls run in a fixed order, so seen ends up holding 0.5, start, stop and the range
        // slider at indexes 0 to 3.
        SliderChangeBridge.dispatchValueChange((s, v, u) -> seen.add(v), slider, 0.5f, true);
        SliderTouchBridge.dispatchStartTouch(touch(seen), slider);
        SliderTouchBridge.dispatchStopTouch(touch(seen), slider);
        // This listener records its slider argument, not the value, so the assertion can check the
        // right slider was passed.
        RangeSliderChangeBridge.dispatchValueChange((s, v, u) -> seen.add(s), rangeSlider, 0.5f, true);
        assertEquals(0.5f, seen.get(0));
        assertEquals("start", seen.get(1));
        assertEquals("stop", seen.get(2));
        assertSame(rangeSlider, seen.get(3));
        View notASlider = new View(context);
        // A plain View where a Slider is expected fails with ClassCastException, so the bridge
        // casts its view argument.
        assertThrows(ClassCastException.class, () -> SliderChangeBridge.dispatchValueChange((s, v, u) -> seen.add(v), notASlider, 1f, false));
        // Only the start callback records, adding the range slider at index 4; the stop callback
        // stays empty.
        RangeSliderTouchBridge.dispatchStartTouch(new RangeSlider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(RangeSlider s) {
                seen.add(s);
            }

            @Override
            public void onStopTrackingTouch(RangeSlider s) {
            }
        }, rangeSlider);
        assertSame(rangeSlider, seen.get(4));
    }

    /**
     * Each call returns a new listener, but all of them write start and stop into the same list.
     */
    private static Slider.OnSliderTouchListener touch(List<Object> seen) {
        return new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {
                seen.add("start");
            }

            @Override
            public void onStopTrackingTouch(Slider slider) {
                seen.add("stop");
            }
        };
    }
}
