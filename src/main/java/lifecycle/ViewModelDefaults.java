package lifecycle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

/**
 * The view-model defaults of app.viewmodel.
 */
public final class ViewModelDefaults {

    private ViewModelDefaults() {
    }

    /**
     * Creates the view model that ViewModelProvider asks for: its key in the extras ends with the
     * class's name; the class needs a public no-argument constructor. Null when there is no key.
     */
    public static final class DefaultInitializer implements Function1<CreationExtras, ViewModel> {
        public static final DefaultInitializer INSTANCE = new DefaultInitializer();

        @Override
        public ViewModel invoke(CreationExtras extras) {
            String key = extras.get(ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY);
            if (key == null) {
                return null;
            }
            // The text after the last colon is the class name. With no colon, lastIndexOf gives -1
            // and the whole key is used.
            String name = key.substring(key.lastIndexOf(':') + 1);
            while (true) {
                try {
                    // getConstructor finds only a public no-argument constructor. Any other shape
                    // fails below with IllegalArgumentException.
                    return (ViewModel) Class.forName(name).getConstructor().newInstance();
                } catch (ClassNotFoundException e) {
                    // A nested class's canonical name has a dot where its binary name has a dollar.
                    int dot = name.lastIndexOf('.');
                    if (dot < 0) {
                        throw new IllegalArgumentException("Unknown view model class " + key, e);
                    }
                    // Each miss turns the last remaining dot into a dollar, e.g. a.B.C, then
                    // a.B$C, then a$B$C, until a class loads or no dot is left.
                    name = name.substring(0, dot) + '$' + name.substring(dot + 1);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot create an instance of " + name, e);
                }
            }
        }
    }
}
