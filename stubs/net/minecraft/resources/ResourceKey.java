// Stand-in for the game's ResourceKey: the identifier of a registered thing, such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
