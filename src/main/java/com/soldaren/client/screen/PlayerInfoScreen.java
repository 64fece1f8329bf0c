/*
 * A settings screen that edits the shared PlayerInfoConfig through a two-column grid of buttons
 * and draws a live, draggable preview of the HUD panel. Each button runs an action that changes
 * one config field and saves it. Most actions then rebuild the widgets so that init lays
 * everything out again from the config, including where the preview sits. Dragging the preview
 * writes custom coordinates and switches the position to CUSTOM. The radial key button puts the
 * screen into a capture mode in which keyPressed stores the next key, and closing saves once more
 * and reopens the parent screen.
 */
package com.soldaren.client.screen;

import com.soldaren.client.hud.CachedPlayerData;
import com.soldaren.client.hud.PlayerDataCollector;
import com.soldaren.config.PlayerInfoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class PlayerInfoScreen extends Screen {

    /**
     * Every button action changes this shared config in place and calls PlayerInfoConfig.save()
     * straight away, so edits persist before Done is pressed.
     */
    private final PlayerInfoConfig config = PlayerInfoConfig.get();
    private final Screen parent;
    /**
     * These sizes are used only to center the layout, and all buttons are placed relative to
     * panelX/panelY. With eight button rows, the key row and Done, the last row ends at panelY +
     * 200, inside the 260 height.
     */
    private int panelWidth = 210;
    private int panelHeight = 260;
    private int panelX;
    private int panelY;

    // Draggable preview
    private int previewX, previewY;
    /**
     * Set by a left click inside the preview and cleared on left release; while it is set,
     * mouseDragged moves the preview instead of passing the drag on.
     */
    private boolean previewDragging = false;
    /**
     * Offset from the preview's top-left corner to the grab point, kept so the preview does not
     * jump to put its corner under the cursor.
     */
    private int previewDragOffsetX, previewDragOffsetY;

    // Key rebinding state
    private int waitingForKey = -1; // -1 = not waiting, 99 = waiting for the radial menu key
    private Button waitingButton;

    /**
     * onClose reopens this parent screen when the settings close.
     */
    public PlayerInfoScreen(Screen parent) {
        super(Component.literal("Player Info"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // These values are recomputed on each init call, so every rebuildWidgets also recenters
        // the panel.
        panelX = (this.width - panelWidth) / 2;
        panelY = (this.height - panelHeight) / 2;

        // Init preview position
        List<String> previewLines = getPreviewLines();
        // Preview height is 26 header pixels plus 10 per line plus 6 padding. For example, 10
        // lines give 132. renderPreview and mouseClicked use the same formula, so change all three
        // together.
        int previewHeight = 26 + previewLines.size() * 10 + 6;
        // The preview position comes from the config for the current screen size, so each rebuild
        // (for example after a Position change) puts the preview where the HUD would appear.
        int[] hudPos = config.getHudXY(width, height, config.panelWidth, previewHeight);
        previewX = hudPos[0];
        previewY = hudPos[1];

        // Clearing first lets init run again from rebuildWidgets without stacking duplicate
        // buttons. Resetting waitingForKey means any rebuild also cancels a pending key capture.
        clearWidgets();
        waitingForKey = -1;

        // Two-column layout
        int bw = 96;
        // Each row advances 18 pixels: a 16-pixel button plus 2 pixels of space. The left button
        // covers panelX+10 to panelX+106 and the right column starts at panelX+108.
        int gap = 18;
        int bh = 16;
        int startY = panelY + 22;
        int leftX = panelX + 10;
        int rightX = panelX + panelWidth / 2 + 3;

        // Row 1: Position / Scale
        addRow(startY, leftX, rightX, bw, bh, 
            () -> "Pos: " + config.position.name(),
            () -> {
                PlayerInfoConfig.Position[] v = PlayerInfoConfig.Position.values();
                // Steps to the next position and wraps from the last enum constant back to the
                // first. The rebuild re-runs init, which moves the preview there.
                config.position = v[(config.position.ordinal() + 1) % v.length];
                PlayerInfoConfig.save();
                rebuildWidgets();
            },
            () -> "Scale: " + String.format("%.1f", config.scale),
            () -> {
                // This row does not rebuild, so its label is refreshed only by the setMessage that
                // addRow calls after the action.
                config.scale += 0.1f;
                if (config.scale > 3.0f) config.scale = 0.5f;
                PlayerInfoConfig.save();
            }
        );
        startY += gap;

        // Row 2: Width / Background
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Width: " + config.panelWidth,
            () -> {
                // Width grows by 20 and wraps above 400 to 150; for example 390 becomes 410 and
                // then 150. The rebuild re-runs init, so the preview is placed again for the new
                // width.
                config.panelWidth += 20;
                if (config.panelWidth > 400) config.panelWidth = 150;
                PlayerInfoConfig.save();
                rebuildWidgets();
            },
            () -> "BG: " + config.bgAlpha,
            () -> {
                // Alpha steps by 20 and wraps above 255 to 0; for example 240 becomes 260 and then
                // 0.
                config.bgAlpha += 20;
                if (config.bgAlpha > 255) config.bgAlpha = 0;
                PlayerInfoConfig.save();
                rebuildWidgets();
            }
        );
        startY += gap;

        // Row 3: Detection Radius
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Detect: " + config.detectionRadius,
            () -> {
                // The left and right buttons share the range 2 to 16 and each wraps to the far
                // end: 2 minus one gives 16, and 16 plus one gives 2.
                config.detectionRadius--;
                if (config.detectionRadius < 2) config.detectionRadius = 16;
                PlayerInfoConfig.save();
                rebuildWidgets();
            },
            () -> "+ Detect",
            () -> {
                config.detectionRadius++;
                if (config.detectionRadius > 16) config.detectionRadius = 2;
                PlayerInfoConfig.save();
                rebuildWidgets();
            }
        );
        startY += gap;

        // Row 4: Colors (open full color picker screens)
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Text Color",
            () -> this.minecraft.gui.setScreen(new ColorPickerScreen(config.textColor, c -> {
                config.textColor = c;
                PlayerInfoConfig.save();
                rebuildWidgets();
            }, this)),
            () -> "Heading Color",
            () -> this.minecraft.gui.setScreen(new ColorPickerScreen(config.headingColor, c -> {
                config.headingColor = c;
                PlayerInfoConfig.save();
                rebuildWidgets();
            }, this))
        );
        startY += gap;

        // Row 5: Tab toggles (show/hide)
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Overview: " + onOff(config.showOverview),
            () -> { config.showOverview = !config.showOverview; PlayerInfoConfig.save(); rebuildWidgets(); },
            () -> "Equipment: " + onOff(config.showEquipment),
            () -> { config.showEquipment = !config.showEquipment; PlayerInfoConfig.save(); rebuildWidgets(); }
        );
        startY += gap;
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Performance: " + onOff(config.showPerformance),
            () -> { config.showPerformance = !config.showPerformance; PlayerInfoConfig.save(); rebuildWidgets(); },
            () -> "Effects: " + onOff(config.showEffects),
            () -> { config.showEffects = !config.showEffects; PlayerInfoConfig.save(); rebuildWidgets(); }
        );
        startY += gap;

        // Row 6: Reset / separator
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Reset",
            () -> { PlayerInfoConfig.reset(); rebuildWidgets(); },
            () -> "",
            () -> {}
        );
        startY += gap;

        // Row: Tab keys toggle / random key
        addRow(startY, leftX, rightX, bw, bh,
            () -> "Tab Keys: " + onOff(config.useTabKeys),
            () -> { config.useTabKeys = !config.useTabKeys; PlayerInfoConfig.save(); rebuildWidgets(); },
            () -> "Random Key",
            () -> { config.randomizeKeys(); PlayerInfoConfig.save(); rebuildWidgets(); }
        );
        startY += gap;

        // Row 7: Custom key rebinding (for radial menu)
        startY += addRadialKeyRow(startY, leftX, rightX, bw, bh);

        // Row 8: Done
        this.addRenderableWidget(Button.builder(Component.literal("Done"), btn -> onClose())
            .bounds(panelX + panelWidth / 2 - 40, startY, 80, bh)
            .build());
    }

    /** Add the radial menu key rebinding row */
    private int addRadialKeyRow(int startY, int leftX, int rightX, int bw, int bh) {
        int currentKey = config.keyRadial;
        String keyName = getKeyName(currentKey);
        
        // A click arms key capture: waitingForKey = 99 makes keyPressed store the next key, and
        // the label shows a prompt until then. The width bw * 2 + 6 = 198 runs from leftX to
        // panelX + 208.
        Button keyBtn = Button.builder(Component.literal("Radial Menu: " + keyName), b -> {
            waitingForKey = 99; // special: radial menu key
            waitingButton = b;
            b.setMessage(Component.literal("Radial Menu: Press..."));
        }).bounds(leftX, startY, bw * 2 + 6, bh).build(); // spans both columns
        this.addRenderableWidget(keyBtn);
        
        // The returned 18 matches the gap used between the addRow rows.
        return 18; // gap
    }

    private String getKeyName(int keyCode) {
        // Only the codes listed here get a short name; -1 shows "None", and any other code shows
        // as "Key " followed by the number.
        return switch (keyCode) {
            case -1 -> "None";
            case 340 -> "LShift";
            case 344 -> "RShift";
            case 341 -> "LCtrl";
            case 345 -> "RCtrl";
            case 258 -> "Tab";
            case 32 -> "Space";
            case 290 -> "F1"; case 291 -> "F2"; case 292 -> "F3"; case 293 -> "F4";
            case 294 -> "F5"; case 295 -> "F6"; case 296 -> "F7"; case 297 -> "F8";
            case 298 -> "F9"; case 299 -> "F10"; case 300 -> "F11"; case 301 -> "F12";
            case 65 -> "A"; case 66 -> "B"; case 67 -> "C"; case 68 -> "D"; case 69 -> "E";
            case 70 -> "F"; case 71 -> "G"; case 72 -> "H"; case 73 -> "I"; case 74 -> "J";
            case 75 -> "K"; case 76 -> "L"; case 77 -> "M"; case 78 -> "N"; case 79 -> "O";
            case 80 -> "P"; case 81 -> "Q"; case 82 -> "R"; case 83 -> "S"; case 84 -> "T";
            case 85 -> "U"; case 86 -> "V"; case 87 -> "W"; case 88 -> "X"; case 89 -> "Y";
            case 90 -> "Z";
            case 48 -> "0"; case 49 -> "1"; case 50 -> "2"; case 51 -> "3"; case 52 -> "4";
            case 53 -> "5"; case 54 -> "6"; case 55 -> "7"; case 56 -> "8"; case 57 -> "9";
            default -> "Key " + keyCode;
        };
    }

    private void addRow(int y, int leftX, int rightX, int bw, int bh,
                         Supplier<String> leftLabel, Runnable leftAction,
                         Supplier<String> rightLabel, Runnable rightAction) {
        // Labels are Suppliers so they can be evaluated again after the action: once when the
        // button is built, and again right after the action runs to reset the button text.
        var leftBtn = Button.builder(Component.literal(leftLabel.get()), b -> {
            leftAction.run();
            b.setMessage(Component.literal(leftLabel.get()));
        }).bounds(leftX, y, bw, bh).build();
        this.addRenderableWidget(leftBtn);

        var rightBtn = Button.builder(Component.literal(rightLabel.get()), b -> {
            rightAction.run();
            b.setMessage(Component.literal(rightLabel.get()));
        }).bounds(rightX, y, bw, bh).build();
        this.addRenderableWidget(rightBtn);
    }

    private String onOff(boolean value) {
        return value ? "ON" : "OFF";
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Only capture mode 99 intercepts keys, and any key other than Escape, modifiers included,
        // becomes the radial key. Escape is not stored and falls through to the base handling,
        // which closes the screen because shouldCloseOnEsc returns true.
        if (waitingForKey == 99) {
            if (event.key() != GLFW.GLFW_KEY_ESCAPE) {
                config.keyRadial = event.key();
                PlayerInfoConfig.save();
                waitingForKey = -1;
                rebuildWidgets();
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        // No background
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        // The base call draws the widgets first, so the title and preview drawn afterwards appear
        // on top of any buttons they overlap.
        super.extractRenderState(gui, mouseX, mouseY, delta);

        Font font = this.minecraft.font;

        // Settings panel title
        int headingColor = 0xFF55FFFF;
        gui.text(font, "Player Info Settings", panelX + 10, panelY + 6, headingColor, true);

        // Draggable HUD preview at the current HUD position
        renderPreview(gui, font);
    }

    /** Render HUD preview at its current position */
    private void renderPreview(GuiGraphicsExtractor gui, Font font) {
        // Skip preview if position is off-screen
        if (previewX < 0 || previewY < 0) return;

        // The lines are rebuilt every frame from freshly collected data, so the preview tracks
        // live values.
        List<String> lines = getPreviewLines();
        int bg = config.getBgColor();
        int border = 0x40FFFFFF;
        int headingColor = config.getHeadingColor();
        int textColor = config.getTextColor();
        // The preview is capped at 200 pixels wide even when config.panelWidth is larger;
        // mouseClicked uses the same cap for its hit test.
        int previewWidth = Math.min(config.panelWidth, 200);
        int previewHeight = 26 + lines.size() * 10 + 6;

        gui.fill(previewX, previewY, previewX + previewWidth, previewY + previewHeight, bg);
        drawBorder(gui, previewX, previewY, previewWidth, previewHeight, border);

        // Text starts 6 pixels in. The title and the fixed "Overview" row take 22 pixels, so data
        // lines start 28 pixels below the top, and line n of n starts at 18 + n*10, inside the 32
        // + n*10 height.
        int tx = previewX + 6;
        int ty = previewY + 6;
        gui.text(font, "Player Info", tx, ty, headingColor, true);
        ty += 12;
        gui.text(font, "Overview", tx, ty, headingColor, true);
        ty += 10;

        for (String line : lines) {
            // Lines prefixed "##" are headings: the prefix is stripped and the rest is drawn in
            // the heading color.
            boolean isHeading = line.startsWith("##");
            if (isHeading) {
                line = line.substring(2);
                gui.text(font, line, tx, ty, headingColor, true);
            } else {
                // Other lines are split at the first ": " when it sits at index 1 to 29. For "  X:
                // 12.5", sepIdx is 3, so "  X: " is drawn in the heading color and "12.5" in the
                // text color after that width. Lines without such a separator, such as the
                // indented name, are drawn whole.
                int sepIdx = line.indexOf(": ");
                if (sepIdx > 0 && sepIdx < 30) {
                    String label = line.substring(0, sepIdx);
                    String value = line.substring(sepIdx + 2);
                    gui.text(font, label + ": ", tx, ty, headingColor, true);
                    int lw = font.width(label + ": ");
                    gui.text(font, value, tx + lw, ty, textColor, true);
                } else {
                    gui.text(font, line, tx, ty, textColor, true);
                }
            }
            ty += 10;
        }
    }

    /** Get preview lines — uses collected data when available, the local player otherwise */
    private List<String> getPreviewLines() {
        List<String> lines = new ArrayList<>();
        // Both branches build the same ten lines: four headings and six values. The list is empty
        // only when there is no collected data and no local player, which gives the smallest
        // preview height of 32.
        CachedPlayerData data = PlayerDataCollector.collect();

        if (data.isEmpty()) {
            // Fall back to the local player for the preview
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                lines.add("##" + I18n.get("playerinfo.label.name") + ":");
                lines.add("  " + mc.player.getScoreboardName());
                lines.add("##" + I18n.get("playerinfo.label.health") + ":");
                lines.add(String.format("  %.1f / %.1f", mc.player.getHealth(), mc.player.getMaxHealth()));
                lines.add("##" + I18n.get("playerinfo.label.armor") + ":");
                lines.add(String.format("  %d", mc.player.getArmorValue()));
                lines.add("##" + I18n.get("playerinfo.label.coordinates") + ":");
                lines.add(String.format("  X: %.1f", mc.player.getX()));
                lines.add(String.format("  Y: %.1f", mc.player.getY()));
                lines.add(String.format("  Z: %.1f", mc.player.getZ()));
            }
        } else {
            lines.add("##" + I18n.get("playerinfo.label.name") + ":");
            lines.add("  " + data.playerName());
            lines.add("##" + I18n.get("playerinfo.label.health") + ":");
            lines.add(String.format("  %.1f / %.1f", data.health(), data.maxHealth()));
            lines.add("##" + I18n.get("playerinfo.label.armor") + ":");
            lines.add(String.format("  %d", data.armorValue()));
            lines.add("##" + I18n.get("playerinfo.label.coordinates") + ":");
            lines.add(String.format("  X: %.1f", data.posX()));
            lines.add(String.format("  Y: %.1f", data.posY()));
            lines.add(String.format("  Z: %.1f", data.posZ()));
        }

        return lines;
    }

    private void drawBorder(GuiGraphicsExtractor gui, int x, int y, int w, int h, int color) {
        // The 1-pixel frame is drawn as four fills, top and bottom rows then left and right
        // columns, all inside the w by h box.
        gui.fill(x, y, x + w, y + 1, color);
        gui.fill(x, y + h - 1, x + w, y + h, color);
        gui.fill(x, y, x + 1, y + h, color);
        gui.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A left click on the preview is claimed before the base handler sees it, so the preview
        // takes the click even where it overlaps a button. The box test includes the right and
        // bottom edges.
        if (event.button() == 0) {
            int pw = Math.min(config.panelWidth, 200);
            int ph = 26 + getPreviewLines().size() * 10 + 6;
            if (event.x() >= previewX && event.x() <= previewX + pw
                    && event.y() >= previewY && event.y() <= previewY + ph) {
                previewDragging = true;
                previewDragOffsetX = (int) event.x() - previewX;
                previewDragOffsetY = (int) event.y() - previewY;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double deltaX, double deltaY) {
        if (previewDragging) {
            // The position is clamped at 0 on the left and top only. Each drag event writes
            // customX/customY, switches the position to CUSTOM and saves, so the HUD keeps the
            // spot where the preview was dropped.
            previewX = Math.max(0, (int) event.x() - previewDragOffsetX);
            previewY = Math.max(0, (int) event.y() - previewDragOffsetY);
            config.customX = previewX;
            config.customY = previewY;
            config.position = PlayerInfoConfig.Position.CUSTOM;
            PlayerInfoConfig.save();
            return true;
        }
        return super.mouseDragged(event, deltaX, deltaY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any left release ends the drag, including one that began elsewhere.
        if (event.button() == 0) previewDragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean shouldCloseOnEsc() { return true; }

    @Override
    public void onClose() {
        // Saves once more before handing control back to the parent screen.
        PlayerInfoConfig.save();
        this.minecraft.gui.setScreen(parent);
    }
}
