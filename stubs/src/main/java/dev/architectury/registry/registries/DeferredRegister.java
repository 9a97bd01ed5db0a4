// Stand-in for running the mod outside the game (see README): Architectury's DeferredRegister. Each value is
// created on register(); a supplier's get() before that fails.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;

public final class DeferredRegister<T> {
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister() {}

    public static <T> DeferredRegister<T> create(String modId, class_5321<class_2378<T>> key) {
        // modId and key are ignored here, and no game registry ever receives the values, unlike
        // Architectury's DeferredRegister.
        return new DeferredRegister<>();
    }

    public <R extends T> RegistrySupplier<R> register(class_2960 id, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(id, supplier);
        entries.add(entry);
        return entry;
    }

    public void register() {
        entries.forEach(Entry::create);
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final class_2960 id;
        private final Supplier<? extends R> supplier;
        private R value;

        private Entry(class_2960 id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        private void create() {
            value = supplier.get();
        }

        @Override
        public R get() {
            if (value == null) {
                throw new IllegalStateException("Registry object not present: " + id);
            }
            return value;
        }
    }
}
