/*
 * Creation extras whose entries are copied from an initial set into this object's own map; the
 * no-argument form starts from the empty extras. get returns null for an absent key.
 */
package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class MutableCreationExtras extends CreationExtras {
    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
        this.getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    @Override
    public <T> T get(Key<T> key) {
        return (T) getMap$lifecycle_viewmodel_release().get(key);
    }
}
