/*
 * Supplies the module's Gson instance on every get(), keeping no copy itself and throwing a
 * NullPointerException if the module ever returns null.
 */
package service.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
    private final NetworkModule module;

    public GsonFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    public Gson provideGson() {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Gson> create(NetworkModule module) {
        return new GsonFactory(module);
    }

    @Override
    public Gson get() {
        return provideGson();
    }
}
