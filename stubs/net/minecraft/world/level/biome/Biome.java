// Stand-in for the game's Biome: only its registry key (in a Holder) is read.
package net.minecraft.world.level.biome;

public class Biome {
}
