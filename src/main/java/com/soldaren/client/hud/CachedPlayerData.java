/*
 * Immutable snapshot of one targeted player's stats, position, effects, equipment and connection
 * data, built by PlayerDataCollector for the HUD to read. The valid flag separates real captures
 * from the placeholder built by empty(), and isEmpty() only inverts that flag. Nested records
 * carry per-effect, per-slot and miscellaneous status data, each with its own formatting or
 * empty-state helpers.
 */
package com.soldaren.client.hud;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/**
 * 玩家实时数据快照
 * 包含瞄准的玩家的完整信息
 */
public record CachedPlayerData(
        // 基本信息
        String playerName,
        
        // 生命值
        float health,
        float maxHealth,
        int hunger,
        float saturation,
        
        // 经验
        int expLevel,
        float expProgress,
        
        // 护甲
        int armorValue,
        
        // 位置信息
        double posX,
        double posY,
        double posZ,
        String dimension,
        String biome,
        String facing,
        
        // 速度
        float speed,
        
        // 状态效果
        List<EffectInfo> effects,
        
        // 装备
        List<ItemInfo> equipment,
        
        // 性能数据
        PerformanceInfo performance,
        
        // 是否是自己
        boolean isSelf,
        
        // 更新时间戳
        long timestamp,
        
        // 是否有效数据
        boolean valid
) {
    /**
     * 检查数据是否无效
     */
    public boolean isEmpty() {
        return !valid;
    }
    
    /**
     * 创建空数据
     */
    public static CachedPlayerData empty() {
        // Placeholder with valid set to false, maxHealth 20 rather than 0, isSelf true, every list
        // empty, every text field Unknown and the current wall-clock time as its timestamp.
        return new CachedPlayerData(
                "Unknown",
                0, 20,
                0, 0,
                0, 0,
                0,
                0, 0, 0,
                "Unknown", "Unknown", "Unknown",
                0,
                List.of(),
                List.of(),
                PerformanceInfo.empty(),
                true,
                System.currentTimeMillis(),
                false
        );
    }
    
    /**
     * 状态效果信息
     */
    public record EffectInfo(
            String name,
            int amplifier,
            int duration,  // ticks
            boolean ambient,
            boolean showIcon
    ) {
        /**
         * Converts ticks to m:ss at 20 ticks per second, truncating partial seconds; for example,
         * 1250 ticks gives 62 s and "1:02". A negative duration prints ∞.
         */
        public String getFormattedDuration() {
            if (duration < 0) return "∞";
            int totalSeconds = duration / 20;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            return String.format("%d:%02d", minutes, seconds);
        }
        
        /**
         * The amplifier is zero-based, so amplifier 0 shows the bare name and amplifier 1 shows
         * the name followed by II.
         */
        public String getFormattedName() {
            if (amplifier <= 0) return name;
            return name + " " + toRoman(amplifier + 1);
        }
        
        /**
         * Levels 1 to 10 map to numerals; any other level, for example 12 from amplifier 11, falls
         * back to plain digits.
         */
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
    
    /**
     * 装备信息
     */
    public record ItemInfo(
            String name,
            int count,
            int durability,
            int maxDurability,
            List<String> enchantments,
            EquipmentSlot slot,
            ItemStack stack
    ) {
        /**
         * Placeholder for a vacant slot; isEmpty() recognises it by its count of 0 and its name
         * Empty.
         */
        public static ItemInfo empty(EquipmentSlot slot) {
            return new ItemInfo("Empty", 0, 0, 0, List.of(), slot, ItemStack.EMPTY);
        }
        
        /**
         * Remaining durability is max damage minus current damage, for example 250 - 10 = 240.
         * Non-damageable items store 0 for both values, so hasDurability() is false. The
         * enchantment list is always left empty here, unlike PlayerDataCollector.stackToInfo.
         */
        public static ItemInfo of(ItemStack stack, EquipmentSlot slot) {
            if (stack.isEmpty()) {
                return empty(slot);
            }
            return new ItemInfo(
                    stack.getHoverName().getString(),
                    stack.getCount(),
                    stack.isDamageableItem() ? stack.getMaxDamage() - stack.getDamageValue() : 0,
                    stack.isDamageableItem() ? stack.getMaxDamage() : 0,
                    List.of(),  // 简化，不获取附魔列表
                    slot,
                    stack
            );
        }
        
        /**
         * Also treats a stack whose display name is exactly Air or Empty as empty, whatever its
         * count.
         */
        public boolean isEmpty() {
            return count == 0 || "Air".equals(name) || "Empty".equals(name);
        }
        
        public boolean hasDurability() {
            return maxDurability > 0;
        }
        
        public boolean hasEnchantments() {
            return !enchantments.isEmpty();
        }
    }
    
    /**
     * 性能和其他数据
     */
    public record PerformanceInfo(
            int ping,
            String gameMode,
            float absorption,
            int airSupply,
            boolean isSneaking,
            boolean isSwimming,
            boolean isFallFlying,
            boolean isSprinting,
            boolean isOnFire,
            boolean isGlowing
    ) {
        /**
         * Values returned when performance collection throws: zero ping, an empty game-mode
         * string, zero absorption and air, and every flag false.
         */
        public static PerformanceInfo empty() {
            return new PerformanceInfo(0, "", 0, 0, false, false, false, false, false, false);
        }
    }
}
