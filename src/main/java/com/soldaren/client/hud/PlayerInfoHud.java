/*
 * Draws a scaled, tabbed text panel of the local player's stats on the in-game HUD. render reads
 * PlayerInfoConfig, takes a CachedPlayerData snapshot from PlayerDataCollector, builds the list of
 * visible tab types from the config's show flags and lets one of four line builders fill a list of
 * strings for the active tab. Lines starting with "##" are drawn as headings, and other lines with
 * an early "label: value" split are drawn in two colours. The panel position comes from the config
 * in screen pixels and is divided by the scale, so drawing inside the scaled pose lands at that
 * spot. Nothing is drawn when the HUD is disabled, there is no player or level, a screen is open,
 * the data is empty or no tab is visible.
 */
package com.soldaren.client.hud;

import com.soldaren.config.PlayerInfoConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.resources.language.I18n;

/**
 * Holds no state; every call to render rebuilds the lines from the current config and data.
 */
public class PlayerInfoHud {

    /**
     * These sizes are in unscaled GUI units; render applies config.scale to all of them through
     * the pose matrix.
     */
    private static final int TAB_HEIGHT = 12;
    private static final int LINE_HEIGHT = 10;
    private static final int PADDING = 4;
    private static final int TAB_PADDING = 4;

    /**
     * Indexed by tab type 0 to 3, the same numbers getVisibleTabs adds and render's switch
     * dispatches on.
     */
    private static final String[] TAB_KEYS = {
        "playerinfo.tab.overview",
        "playerinfo.tab.equipment",
        "playerinfo.tab.performance",
        "playerinfo.tab.effects"
    };

    public static void render(GuiGraphicsExtractor gui, float tickDelta) {
        PlayerInfoConfig config = PlayerInfoConfig.get();
        if (!config.enabled) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        // The panel is hidden while any screen is open.
        if (mc.gui.screen() != null) return;

        CachedPlayerData data = PlayerDataCollector.collect();
        if (data.isEmpty()) return;

        Font font = mc.font;
        float scale = config.scale;
        int activeTab = config.activeTab;

        List<Integer> visibleTabs = getVisibleTabs(config, data);
        if (visibleTabs.isEmpty()) return;

        // The stored activeTab is a tab type, as the radial menu stores it; from here on it is
        // that type's position in visibleTabs. A hidden type shows the first visible tab instead.
        activeTab = visibleTabs.indexOf(activeTab);
        // indexOf gives -1 when the stored type is not visible, for example a stored 3 while
        // effects are hidden.
        if (activeTab < 0) {
            activeTab = 0;
        }

        int panelWidth = config.panelWidth;

        List<String> lines = new ArrayList<>();
        // The position is turned back into a tab type, which picks the line builder below.
        int tabType = visibleTabs.get(activeTab);
        
        switch (tabType) {
            case 0: renderOverview(lines, data); break;
            case 1: renderEquipment(lines, data); break;
            case 2: renderPerformance(lines, data); break;
            case 3: renderEffects(lines, data); break;
        }

        // For example, five lines give 18 + 5 * 10 + 4 = 72 unscaled units.
        int contentHeight = 18 + lines.size() * LINE_HEIGHT + PADDING;

        int screenW = gui.guiWidth();
        int screenH = gui.guiHeight();

        // The panel is drawn scale times as tall as contentHeight.
        int drawnHeight = (int) (contentHeight * scale);
        // getHudXY receives the drawn height, so it positions the panel by the size it has on
        // screen.
        int[] pos = config.getHudXY(screenW, screenH, panelWidth, drawnHeight);
        int baseX = pos[0];
        int baseY = pos[1];

        // Keeps the drawn panel inside the screen vertically: with screenH 240 and drawnHeight
        // 108, a baseY of 200 becomes 132. X is not clamped here.
        baseY = Math.max(0, Math.min(baseY, screenH - drawnHeight));
        if (panelWidth > screenW) panelWidth = screenW - 8;

        // Everything up to popMatrix is scaled; the pop restores the pose so later HUD drawing is
        // unaffected.
        gui.pose().pushMatrix();
        gui.pose().scale(scale, scale);

        // Dividing by scale cancels the pose scale: with scale 1.5, baseX 300 becomes 200, which
        // the pose draws at 300 on screen.
        int scaledX = (int)(baseX / scale);
        int scaledY = (int)(baseY / scale);
        int scaledWidth = (int)(panelWidth / scale);

        // The background takes the unscaled contentHeight, which the pose stretches to
        // drawnHeight.
        renderBackground(gui, scaledX, scaledY, scaledWidth, contentHeight, config);
        renderTabs(gui, font, scaledX, scaledY, scaledWidth, visibleTabs, activeTab, config);

        // Text starts below the tab strip, 4 + 12 + 4 = 20 units under the panel top.
        int textY = scaledY + PADDING + TAB_HEIGHT + PADDING;
        int textX = scaledX + PADDING;
        int textColor = config.getTextColor();
        int headingColor = config.getHeadingColor();

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            // The "##" marker comes from the line builders and is stripped before drawing.
            boolean isHeading = line.startsWith("##");
            
            if (isHeading) {
                line = line.substring(2);
                gui.text(font, line, textX, textY, headingColor, true);
            } else {
                int sepIdx = line.indexOf(": ");
                // Only a separator after the first character and within the first 30 counts, so a
                // leading ": " or one deep in a long line leaves it one colour. For example "  X:
                // 12.5" splits at 3 into "  X" and "12.5".
                if (sepIdx > 0 && sepIdx < 30) {
                    String label = line.substring(0, sepIdx);
                    String value = line.substring(sepIdx + 2);
                    gui.text(font, label + ": ", textX, textY, headingColor, true);
                    // The value's offset is measured on the label including ": ", so the value
                    // follows it directly.
                    int labelWidth = font.width(label + ": ");
                    gui.text(font, value, textX + labelWidth, textY, textColor, true);
                } else {
                    gui.text(font, line, textX, textY, textColor, true);
                }
            }
            textY += LINE_HEIGHT;
        }

        gui.pose().popMatrix();
    }

    /**
     * Fills the panel, then draws a one-unit translucent white outline just inside each edge.
     */
    private static void renderBackground(GuiGraphicsExtractor gui, int x, int y, int w, int h, PlayerInfoConfig config) {
        int bgColor = config.getBgColor();
        gui.fill(x, y, x + w, y + h, bgColor);
        
        int borderColor = 0x40FFFFFF;
        gui.fill(x, y, x + w, y + 1, borderColor);
        gui.fill(x, y + h - 1, x + w, y + h, borderColor);
        gui.fill(x, y, x + 1, y + h, borderColor);
        gui.fill(x + w - 1, y, x + w, y + h, borderColor);
    }

    /**
     * Lays tabs out left to right from x + PADDING, each as wide as its translated name plus
     * TAB_PADDING on both sides, with a 2-unit gap between tabs.
     */
    private static void renderTabs(GuiGraphicsExtractor gui, Font font, int x, int y, int w, List<Integer> visibleTabs, int activeTab, PlayerInfoConfig config) {
        int tabStartX = x + PADDING;
        for (int i = 0; i < visibleTabs.size(); i++) {
            int tabIndex = visibleTabs.get(i);
            String tabName = I18n.get(TAB_KEYS[tabIndex]);
            int tabWidth = font.width(tabName) + TAB_PADDING * 2;
            
            // This compares the position in visibleTabs that render found for the stored tab type.
            boolean isActive = (i == activeTab);
            int tabY = y + PADDING;
            
            int bgColor, textColor;
            if (isActive) {
                // OR-ing can only add alpha bits: a background alpha of 0x80 becomes 0xE0 here,
                // and 0xB0 for an inactive tab.
                bgColor = config.getBgColor() | 0x60000000;
                textColor = config.getHeadingColor();
            } else {
                bgColor = config.getBgColor() | 0x30000000;
                // AND-ing caps the alpha, so an opaque text colour drops from 0xFF to 0xAA and
                // inactive names look dimmer.
                textColor = (config.getTextColor() & 0xAAFFFFFF);
            }
            
            gui.fill(tabStartX, tabY, tabStartX + tabWidth, tabY + TAB_HEIGHT, bgColor);
            gui.text(font, tabName, tabStartX + TAB_PADDING, tabY + 2, textColor, true);
            
            tabStartX += tabWidth + 2;
        }
    }

    /**
     * Tab order is fixed as overview, equipment, performance, effects, whatever tab is stored.
     */
    private static List<Integer> getVisibleTabs(PlayerInfoConfig config, CachedPlayerData data) {
        List<Integer> tabs = new ArrayList<>();
        if (config.showOverview) tabs.add(0);
        if (config.showEquipment) tabs.add(1);
        if (config.showPerformance) tabs.add(2);
        if (config.showEffects) tabs.add(3);
        return tabs;
    }

    /**
     * Each field is a "##Label:" heading followed by an indented value line.
     */
    private static void renderOverview(List<String> lines, CachedPlayerData data) {
        lines.add("##" + I18n.get("playerinfo.label.name") + ":");
        lines.add("  " + data.playerName());
        
        lines.add("##" + I18n.get("playerinfo.label.health") + ":");
        lines.add(String.format("  %.1f / %.1f", data.health(), data.maxHealth()));
        
        lines.add("##" + I18n.get("playerinfo.label.armor") + ":");
        lines.add(String.format("  %d", data.armorValue()));
        
        // Hunger, saturation and experience appear only when hunger is zero or more.
        if (data.hunger() >= 0) {
            lines.add("##" + I18n.get("playerinfo.label.hunger") + ":");
            lines.add(String.format("  %d / 20", data.hunger()));
            lines.add("##" + I18n.get("playerinfo.label.saturation") + ":");
            lines.add(String.format("  %.1f", data.saturation()));
            lines.add("##" + I18n.get("playerinfo.label.experience") + ":");
            // expProgress is shown as a percentage: 0.456 becomes 45.6, which %.0f prints as
            // "46%".
            lines.add(String.format("  Level %d (%.0f%%)", data.expLevel(), data.expProgress() * 100));
        }
        
        lines.add("##" + I18n.get("playerinfo.label.coordinates") + ":");
        lines.add(String.format("  X: %.1f", data.posX()));
        lines.add(String.format("  Y: %.1f", data.posY()));
        lines.add(String.format("  Z: %.1f", data.posZ()));
        
        lines.add("##" + I18n.get("playerinfo.label.dimension") + ":");
        lines.add("  " + data.dimension());
        
        lines.add("##" + I18n.get("playerinfo.label.biome") + ":");
        lines.add("  " + data.biome());
        
        lines.add("##" + I18n.get("playerinfo.label.facing") + ":");
        lines.add("  " + data.facing());
        
        lines.add("##" + I18n.get("playerinfo.label.speed") + ":");
        lines.add(String.format("  %.2f m/s", data.speed()));
    }

    /**
     * Slot names go by list position, main hand first and boots sixth; any seventh or later item
     * is labelled "Slot i".
     */
    private static void renderEquipment(List<String> lines, CachedPlayerData data) {
        List<CachedPlayerData.ItemInfo> equipment = data.equipment();
        String[] slotNames = {
            I18n.get("playerinfo.equipment.mainhand"),
            I18n.get("playerinfo.equipment.offhand"),
            I18n.get("playerinfo.equipment.helmet"),
            I18n.get("playerinfo.equipment.chestplate"),
            I18n.get("playerinfo.equipment.leggings"),
            I18n.get("playerinfo.equipment.boots")
        };

        for (int i = 0; i < equipment.size(); i++) {
            CachedPlayerData.ItemInfo item = equipment.get(i);
            String slotName = i < slotNames.length ? slotNames[i] : "Slot " + i;
            
            if (item.isEmpty()) {
                lines.add("##" + slotName + ":");
                lines.add("  " + I18n.get("playerinfo.empty_slot"));
            } else {
                lines.add("##" + slotName + ":");
                String nameStr = item.name();
                // Counts are shown only above 1, for example "Arrow x16".
                if (item.count() > 1) {
                    nameStr += " x" + item.count();
                }
                lines.add("  " + nameStr);
                
                if (item.hasDurability()) {
                    // This line holds ": ", so render draws its label and value in two colours.
                    lines.add("  " + I18n.get("playerinfo.durability") + ": " + item.durability() + " / " + item.maxDurability());
                }
                
                if (item.hasEnchantments()) {
                    for (String ench : item.enchantments()) {
                        lines.add("  " + ench);
                    }
                }
            }
        }
    }

    /**
     * Ping is always listed; game mode, absorption, air and states appear only when they differ
     * from their default values.
     */
    private static void renderPerformance(List<String> lines, CachedPlayerData data) {
        CachedPlayerData.PerformanceInfo perf = data.performance();
        
        lines.add("##" + I18n.get("playerinfo.label.ping") + ":");
        lines.add(String.format("  %d ms", perf.ping()));
        
        if (!perf.gameMode().isEmpty()) {
            lines.add("##" + I18n.get("playerinfo.label.gamemode") + ":");
            lines.add("  " + perf.gameMode());
        }
        
        if (perf.absorption() > 0) {
            lines.add("##" + I18n.get("playerinfo.label.absorption") + ":");
            lines.add(String.format("  %.1f", perf.absorption()));
        }
        
        // Air appears only below 300, which the code treats as full, for example "150 / 300".
        if (perf.airSupply() < 300) {
            lines.add("##" + I18n.get("playerinfo.label.air") + ":");
            lines.add(String.format("  %d / %d", perf.airSupply(), 300));
        }
        
        // Active states are joined into one comma-separated line under a single heading, and the
        // heading is left out when none apply.
        List<String> states = new ArrayList<>();
        if (perf.isOnFire()) states.add(I18n.get("playerinfo.state.on_fire"));
        if (perf.isSneaking()) states.add(I18n.get("playerinfo.state.sneaking"));
        if (perf.isSprinting()) states.add(I18n.get("playerinfo.state.sprinting"));
        if (perf.isSwimming()) states.add(I18n.get("playerinfo.state.swimming"));
        if (perf.isFallFlying()) states.add(I18n.get("playerinfo.state.elytra"));
        if (perf.isGlowing()) states.add(I18n.get("playerinfo.state.glowing"));
        
        if (!states.isEmpty()) {
            lines.add("##" + I18n.get("playerinfo.label.state") + ":");
            lines.add("  " + String.join(", ", states));
        }
    }

    /**
     * Effects have no headings: each is one indented "name - duration" line. With no effects the
     * panel shows only its tabs.
     */
    private static void renderEffects(List<String> lines, CachedPlayerData data) {
        List<CachedPlayerData.EffectInfo> effects = data.effects();
        if (effects.isEmpty()) {
            return;
        }

        for (CachedPlayerData.EffectInfo effect : effects) {
            String duration = effect.getFormattedDuration();
            lines.add("  " + effect.getFormattedName() + " - " + duration);
        }
    }
}
