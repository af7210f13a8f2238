/*
 * Supplies the module's MapManger for injection, calling the module on each get() and throwing a
 * NullPointerException if it returns null instead of an instance.
 */
package service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import service.entity.map.MapManger;

public final class MapManagerFactory implements Factory<MapManger> {
    private final NetworkModule module;

    public MapManagerFactory(NetworkModule module) {
        assert module != null;
        this.module = module;
    }

    public MapManger provideMapManager() {
        return Preconditions.checkNotNull(
                module.provideMapManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MapManger> create(NetworkModule module) {
        return new MapManagerFactory(module);
    }

    @Override
    public MapManger get() {
        return provideMapManager();
    }
}
