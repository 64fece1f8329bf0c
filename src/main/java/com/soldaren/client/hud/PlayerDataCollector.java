/*
 * Builds CachedPlayerData for the player under the crosshair, rebuilding at most once per 100 ms
 * through static cache fields shared by every caller. collect() first takes the game's own
 * crosshair pick. Failing that, it casts a ray from the local player's eyes against the slightly
 * enlarged boxes of other players within a clamped radius and keeps the nearest hit. Helpers then
 * read the target's fields, turn registry ids into title-cased text, read ping and game mode from
 * the connection's player list, and convert effects and equipment into the nested records. Errors
 * inside helpers become Unknown or empty values instead of propagating.
 */
package com.soldaren.client.hud;

import com.soldaren.config.PlayerInfoConfig;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 玩家数据采集器
 */
public class PlayerDataCollector {
    /**
     * Wall-clock time of the last rebuild attempt. It is advanced even when the attempt returns
     * early because no player or level exists.
     */
    private static long lastCollectTime = 0;
    /**
     * Last snapshot handed out. It starts as the invalid placeholder and is replaced by a fresh
     * empty() snapshot whenever nothing is targeted.
     */
    private static CachedPlayerData cachedData = CachedPlayerData.empty();
    private static final long CACHE_INTERVAL_MS = 100; // 100ms 刷新一次

    /**
     * 采集瞄准的玩家数据（带缓存）
     */
    public static CachedPlayerData collect() {
        long now = System.currentTimeMillis();
        // 检查缓存是否有效
        if (now - lastCollectTime < CACHE_INTERVAL_MS && cachedData != null) {
            return cachedData;
        }

        lastCollectTime = now;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;

        // With no world loaded the stale cache is returned, but lastCollectTime has already moved
        // forward, so the next real attempt waits another 100 ms.
        if (player == null || level == null) {
            return cachedData;
        }

        // 获取正在瞄准的玩家
        Player target = getLookedAtPlayer(mc);
        if (target == null) {
            cachedData = CachedPlayerData.empty();
            return cachedData;
        }

        // 采集玩家信息
        boolean isSelf = (target == player);
        int hunger = isSelf ? target.getFoodData().getFoodLevel() : -1;
        float saturation = isSelf ? target.getFoodData().getSaturationLevel() : 0;

        // 性能数据采集
        CachedPlayerData.PerformanceInfo performance = collectPerformance(mc, target);

        // 构建数据
        CachedPlayerData data = new CachedPlayerData(
                target.getScoreboardName(),
                target.getHealth(),
                target.getMaxHealth(),
                hunger,
                saturation,
                isSelf ? target.experienceLevel : 0,
                isSelf ? target.experienceProgress : 0,
                target.getArmorValue(),
                target.getX(),
                target.getY(),
                target.getZ(),
                getDimensionName(level),
                getBiomeName(target),
                getFacingName(target),
                target.getSpeed(),
                collectEffects(target),
                collectEquipment(target),
                performance,
                isSelf,
                now,
                true
        );

        cachedData = data;
        return data;
    }

    /**
     * 获取瞄准的玩家
     */
    private static Player getLookedAtPlayer(Minecraft mc) {
        LocalPlayer p = mc.player;
        ClientLevel level = mc.level;
        if (p == null || level == null) return null;

        // 首选：游戏原生瞄准拾取
        Entity direct = mc.crosshairPickEntity;
        // A Player picked by the game is used even when it lies beyond detectionRadius.
        if (direct instanceof Player dp) {
            return dp;
        }

        // 后备：射线 vs AABB，只选最近的
        int radius = Math.max(2, Math.min(16, PlayerInfoConfig.get().detectionRadius));
        Vec3 eye = p.getEyePosition();
        Vec3 look = p.getLookAngle();
        // A near-zero look vector gives no usable ray, so no target is returned.
        if (look.lengthSqr() < 1.0e-8) return null;
        AbstractClientPlayer best = null;
        double bestT = Double.MAX_VALUE;
        for (AbstractClientPlayer ap : level.players()) {
            if (ap == p || !ap.isAlive()) continue;
            // Each box is grown by 0.4 on every side, so a ray passing just beside a player still
            // counts as a hit.
            AABB box = ap.getBoundingBox().inflate(0.4);
            double t = intersectRayBox(eye, look, box, radius);
            // t is the distance along the look vector. A miss returns -1 and fails the t >= 0
            // check, so the smallest non-negative t wins.
            if (t >= 0 && t < bestT) {
                bestT = t;
                best = ap;
            }
        }
        return best;
    }

    /**
     * Slab test: for each axis it narrows [tmin, tmax], starting at [0, maxDist], to the range of
     * ray parameters that lie between that axis's two planes. It returns the entry parameter, or
     * -1 once the range is empty. Example on x: origin 0, direction 1 and box 3..4 give t1=3 and
     * t2=4, so tmin becomes 3. A ray that starts inside the box returns 0.
     */
    private static double intersectRayBox(Vec3 origin, Vec3 dir, AABB box, double maxDist) {
        double tmin = 0;
        double tmax = maxDist;
        double[] o = {origin.x, origin.y, origin.z};
        double[] d = {dir.x, dir.y, dir.z};
        double[] mn = {box.minX, box.minY, box.minZ};
        double[] mx = {box.maxX, box.maxY, box.maxZ};
        for (int i = 0; i < 3; i++) {
            // A ray parallel to this axis never crosses its planes, so it can hit only if the
            // origin already lies between them.
            if (Math.abs(d[i]) < 1.0e-8) {
                if (o[i] < mn[i] || o[i] > mx[i]) return -1;
            } else {
                double t1 = (mn[i] - o[i]) / d[i];
                double t2 = (mx[i] - o[i]) / d[i];
                // Swaps so that t1 is the entry plane when the direction component is negative.
                if (t1 > t2) { double tmp = t1; t1 = t2; t2 = tmp; }
                tmin = Math.max(tmin, t1);
                tmax = Math.min(tmax, t2);
                if (tmin > tmax) return -1;
            }
        }
        return tmin;
    }

    /**
     * 获取维度名称
     */
    private static String getDimensionName(ClientLevel level) {
        try {
            // Matches on the text form of the dimension key; any other dimension returns that raw
            // text.
            String dimStr = level.dimension().toString();
            if (dimStr.contains("overworld")) return "Overworld";
            if (dimStr.contains("the_nether")) return "Nether";
            if (dimStr.contains("the_end")) return "The End";
            return dimStr;
        } catch (Exception e) {
            return "Unknown";
        }
    }

    /**
     * 获取生物群系名称
     */
    private static String getBiomeName(Player player) {
        try {
            ClientLevel level = Minecraft.getInstance().level;
            if (level == null) return "Unknown";

            BlockPos pos = player.blockPosition();
            Holder<Biome> biomeHolder = level.getBiome(pos);
            Optional<ResourceKey<Biome>> biomeKey = biomeHolder.unwrapKey();

            if (biomeKey.isPresent()) {
                // Only the path is used, which drops the namespace; for example, dark_forest
                // becomes Dark Forest.
                return capitalize(biomeKey.get().identifier().getPath());
            }
        } catch (Exception ignored) {
        }
        return "Unknown";
    }

    /**
     * 获取方向名称
     */
    private static String getFacingName(Player player) {
        // The switch lists all six Direction constants, which a switch expression over an enum
        // needs when it has no default.
        Direction look = player.getDirection();
        return switch (look) {
            case NORTH -> "North (-Z)";
            case SOUTH -> "South (+Z)";
            case EAST -> "East (+X)";
            case WEST -> "West (-X)";
            case UP -> "Up (+Y)";
            case DOWN -> "Down (-Y)";
        };
    }

    /**
     * 采集状态效果
     */
    private static List<CachedPlayerData.EffectInfo> collectEffects(Player player) {
        List<CachedPlayerData.EffectInfo> effects = new ArrayList<>();
        try {
            // Iterates a copy of the active effects rather than the entity's own collection. An
            // exception outside the name lookup ends the loop, and the effects gathered so far are
            // still returned.
            List<MobEffectInstance> activeEffects = new ArrayList<>(player.getActiveEffects());
            for (MobEffectInstance effect : activeEffects) {
                String name;
                try {
                    name = effect.getEffect().getRegisteredName();
                    // Keeps only the path after the namespace, so "minecraft:speed" becomes
                    // "speed".
                    if (name != null && name.contains(":")) {
                        name = name.substring(name.lastIndexOf(':') + 1);
                    }
                    name = capitalize(name != null ? name : "Unknown");
                } catch (Exception e) {
                    name = "Unknown";
                }

                effects.add(new CachedPlayerData.EffectInfo(
                        name,
                        effect.getAmplifier(),
                        effect.getDuration(),
                        effect.isAmbient(),
                        effect.showIcon()
                ));
            }
        } catch (Exception ignored) {
        }
        return effects;
    }

    /**
     * 采集装备
     */
    private static List<CachedPlayerData.ItemInfo> collectEquipment(Player player) {
        List<CachedPlayerData.ItemInfo> equipment = new ArrayList<>();
        // Adds one entry per EquipmentSlot constant in declaration order, and keeps empty slots as
        // placeholders.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.getItemBySlot(slot);
            equipment.add(stackToInfo(stack, slot));
        }
        return equipment;
    }

    /**
     * 采集性能数据
     */
    private static CachedPlayerData.PerformanceInfo collectPerformance(Minecraft mc, Player target) {
        try {
            int ping = 0;
            String gameMode = "";

            // Ping and game mode come from the connection's player-info entry for the target's
            // UUID. Without a connection or an entry, they stay 0 and an empty string.
            if (mc.getConnection() != null) {
                PlayerInfo info = mc.getConnection().getPlayerInfo(target.getUUID());
                if (info != null) {
                    ping = info.getLatency();
                    gameMode = info.getGameMode().getName();
                }
            }

            return new CachedPlayerData.PerformanceInfo(
                    ping,
                    gameMode,
                    target.getAbsorptionAmount(),
                    target.getAirSupply(),
                    target.isShiftKeyDown(),
                    target.isSwimming(),
                    target.isFallFlying(),
                    target.isSprinting(),
                    target.isOnFire(),
                    target.isCurrentlyGlowing()
            );
        } catch (Exception e) {
            return CachedPlayerData.PerformanceInfo.empty();
        }
    }

    /**
     * 将 ItemStack 转换为 ItemInfo
     */
    private static CachedPlayerData.ItemInfo stackToInfo(ItemStack stack, EquipmentSlot slot) {
        // A null slot becomes MAINHAND only on this empty path; a non-empty stack keeps the slot
        // as given.
        if (stack.isEmpty()) {
            return CachedPlayerData.ItemInfo.empty(slot != null ? slot : EquipmentSlot.MAINHAND);
        }

        String name;
        try {
            name = stack.getHoverName().getString();
        } catch (Exception e) {
            name = "Unknown";
        }

        // Unlike ItemInfo.of, durability depends on getMaxDamage() > 0 rather than
        // isDamageableItem(), and maxDurability stores getMaxDamage() unchanged.
        int durability = stack.getMaxDamage() > 0 ? stack.getMaxDamage() - stack.getDamageValue() : 0;
        int maxDurability = stack.getMaxDamage();

        // 获取附魔
        List<String> enchantments = new ArrayList<>();
        try {
            ItemEnchantments enchants = stack.getEnchantments();
            // Each enchantment becomes its full display name including the level, built by
            // Enchantment.getFullname. A failure keeps the names already added.
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchants.entrySet()) {
                Holder<Enchantment> enchHolder = entry.getKey();
                int level = entry.getIntValue();
                String enchName = Enchantment.getFullname(enchHolder, level).getString();
                enchantments.add(enchName);
            }
        } catch (Exception ignored) {
        }

        return new CachedPlayerData.ItemInfo(name, stack.getCount(), durability, maxDurability, enchantments, slot, stack);
    }

    /**
     * 首字母大写
     */
    private static String capitalize(String s) {
        // Null and empty input are returned unchanged.
        if (s == null || s.isEmpty()) return s;
        // 按点和下划线拆分，用空格连接并大写每个单词
        String[] parts = s.split("[._]");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) sb.append(" ");
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)));
                if (part.length() > 1) {
                    sb.append(part.substring(1));
                }
            }
        }
        return sb.toString();
    }

    private static String toRoman(int level) {
        return switch (level) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            case 8 -> "VIII";
            case 9 -> "IX";
            case 10 -> "X";
            default -> String.valueOf(level);
        };
    }
}
