// Stand-in for the game's MobEffect: only its registry key (in a Holder) is read.
package net.minecraft.world.effect;

public class MobEffect {
}
