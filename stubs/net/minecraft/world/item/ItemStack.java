// Stand-in for the game's ItemStack: a named item, its count, damage and enchantments.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("Air", 0, 0);

    private final String name;
    private final int count;
    private final int maxDamage;
    public int damage;
    private final ItemEnchantments enchantments = new ItemEnchantments();

    /** maxDamage 0 is an item that takes no damage. */
    public ItemStack(String name, int count, int maxDamage) {
        this.name = name;
        this.count = count;
        this.maxDamage = maxDamage;
    }

    public boolean isEmpty() {
        // Only the count decides here, whereas the game's stack is also empty when its item is
        // air.
        return count <= 0;
    }

    public Component getHoverName() {
        return Component.literal(name);
    }

    public int getCount() {
        return count;
    }

    public boolean isDamageableItem() {
        return maxDamage > 0;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public int getDamageValue() {
        return damage;
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }
}
