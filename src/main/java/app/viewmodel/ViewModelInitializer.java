/*
 * Pairs a view model class with the default initializer from ViewModelDefaults, which the factory
 * calls with the creation extras to build an instance.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

import lifecycle.ViewModelDefaults;

public final class ViewModelInitializer<T extends ViewModel> {
    public final Function1<CreationExtras, T> initializer;
    public final Class<T> viewModelClass;

    public ViewModelInitializer(Class cls) {
        this.viewModelClass = cls;
        this.initializer = (Function1<CreationExtras, T>) (Function1) ViewModelDefaults.DefaultInitializer.INSTANCE;
    }
}
