// Stand-in for the game's Enchantment: a display name.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(String name) {
    /** The name and the level, e.g. "Sharpness 5". */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        return Component.literal(enchantment.value().name() + " " + level);
    }
}
