// Stand-in for the game's ItemEnchantments: each enchantment with its level.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import net.minecraft.core.Holder;

public class ItemEnchantments {
    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> levels = new Object2IntLinkedOpenHashMap<>();

    /**
     * This changes the enchantments in place, unlike the game's immutable ItemEnchantments.
     */
    public void set(Holder<Enchantment> enchantment, int level) {
        levels.put(enchantment, level);
    }

    public ObjectSet<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return levels.object2IntEntrySet();
    }
}
