// Stand-in for the game's registry holder: a registered value with its key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder<T>(ResourceKey<T> key, T value) {
    public Optional<ResourceKey<T>> unwrapKey() {
        return Optional.of(key);
    }

    /** The key as "namespace:path". */
    public String getRegisteredName() {
        return key.identifier().toString();
    }
}
