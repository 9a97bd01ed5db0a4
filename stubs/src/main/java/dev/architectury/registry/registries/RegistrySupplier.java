// Stand-in for running the mod outside the game (see README): Architectury's RegistrySupplier.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

public interface RegistrySupplier<T> extends Supplier<T> {
}
