package example;

import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.loader.Loader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.biome.Biome;

/**
 * The README's example: the game stand-in with a local player looking at a second player, the mod
 * loaded through the loader stand-in, one tick and one frame, and what the HUD drew.
 */
public class PlayerInfoExample {
    public static void main(String[] args) throws Exception {
        Minecraft mc = start();
        mc.tick();
        // Texts drawn at the same height make one printed line, top to bottom.
        Map<Float, String> lines = new TreeMap<>();
        for (GuiGraphicsExtractor.Drawn drawn : mc.frame().drawn()) {
            if (drawn.text() != null) lines.merge(drawn.y1(), drawn.text(), (a, b) -> a + (a.endsWith(" ") ? "" : " ") + b);
        }
        lines.values().forEach(System.out::println);
    }

    /** Opens the game with Steve at the origin looking north at Alex, 4 blocks away, and loads the mod. */
    public static Minecraft start() throws Exception {
        Minecraft mc = new Minecraft(854, 480);
        mc.level = new ClientLevel(new ResourceKey<>(id("overworld")), new Holder<>(new ResourceKey<>(id("dark_forest")), new Biome()));
        mc.player = new LocalPlayer("Steve");
        mc.player.yRot = 180;

        AbstractClientPlayer alex = new AbstractClientPlayer("Alex");
        alex.z = -4;
        alex.health = 15.5f;
        alex.armor = 12;
        ItemStack sword = new ItemStack("Diamond Sword", 1, 1561);
        sword.damage = 61;
        sword.getEnchantments().set(new Holder<>(new ResourceKey<>(id("sharpness")), new Enchantment("Sharpness")), 5);
        alex.items.put(EquipmentSlot.MAINHAND, sword);
        alex.effects.add(new MobEffectInstance(new Holder<>(new ResourceKey<>(id("speed")), new MobEffect()), 1250, 1, false, true));
        mc.getConnection().playerList.put(alex.getUUID(), new PlayerInfo(42, GameType.SURVIVAL));

        mc.level.players().add(mc.player);
        mc.level.players().add(alex);
        Loader.loadMods();
        return mc;
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("minecraft", path);
    }
}
