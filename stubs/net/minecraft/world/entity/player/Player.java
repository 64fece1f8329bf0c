// Stand-in for the game's Player: the values the HUD reads, which a run sets.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public class Player extends Entity {
    private final String name;
    public float health = 20;
    /**
     * Health, max health and armor are plain fields here, and health is never held within max
     * health, whereas the game clamps health and reads max health and armor from attributes.
     */
    public float maxHealth = 20;
    public float absorption;
    public float speed = 0.1f;
    public int armor;
    public int experienceLevel;
    public float experienceProgress;
    public boolean fallFlying;
    public final FoodData foodData = new FoodData();
    public final List<MobEffectInstance> effects = new ArrayList<>();
    public final Map<EquipmentSlot, ItemStack> items = new EnumMap<>(EquipmentSlot.class);

    public Player(String name) {
        this.name = name;
    }

    public String getScoreboardName() {
        return name;
    }

    public float getHealth() {
        return health;
    }

    public float getMaxHealth() {
        return maxHealth;
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public float getSpeed() {
        return speed;
    }

    public int getArmorValue() {
        return armor;
    }

    public boolean isFallFlying() {
        return fallFlying;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return items.getOrDefault(slot, ItemStack.EMPTY);
    }
}
