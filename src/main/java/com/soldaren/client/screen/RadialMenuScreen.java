/*
 * Draws a four-slice ring menu at the screen center and, on a left click, stores the slice under
 * the cursor as the active HUD tab. Each frame works out the hovered slice from the cursor's
 * distance and angle to the center. mouseClicked reads the value left by the latest frame, so
 * selection depends on rendering having run first. Any left click closes the menu whether or not
 * it hit a slice; Escape does not close it, and the game is not paused while it is open.
 */
package com.soldaren.client.screen;

import com.soldaren.config.PlayerInfoConfig;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Radial/pie menu for HUD tab switching.
 * Left-click selects the hovered tab and closes the menu.
 */
public class RadialMenuScreen extends Screen {

    /**
     * Ring bounds in pixels. The hover test excludes both exact radii, and labels sit at radius
     * (35 + 90) / 2 = 62 with integer division.
     */
    private static final int OUTER_RADIUS = 90;
    private static final int INNER_RADIUS = 35;
    /**
     * Array order is the tab index written to activeTab, and it must match both the angle ranges
     * in the hover test and the 225 + i*90 slice starts in the drawing loop.
     */
    private static final String[] TAB_NAMES = {"Overview", "Equipment", "Performance", "Effects"};
    private int selectedTab = -1;

    public RadialMenuScreen() {
        super(Component.literal("Radial Menu"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        // Transparent background — the HUD stays visible beneath
        extractTransparentBackground(gui);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Calculate angle from center to mouse
        double dx = mouseX - centerX;
        double dy = mouseY - centerY;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // Screen y grows downward, so atan2 gives 90 for straight down and, once negatives are
        // shifted by 360, 270 for straight up; that is why the top slice runs from 225 to 315. For
        // example, a cursor 50 pixels right of center gives distance 50, angle 0 and tab 1.
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        if (angle < 0) angle += 360;

        // Reset every frame so that a cursor in the center or outside the ring means no selection.
        selectedTab = -1;

        // Check if mouse is in the ring area
        if (dist > INNER_RADIUS && dist < OUTER_RADIUS) {
            if (angle >= 225 && angle < 315) selectedTab = 0;      // Top — Overview
            else if (angle >= 315 || angle < 45) selectedTab = 1;   // Right — Equipment
            else if (angle >= 45 && angle < 135) selectedTab = 2;   // Bottom — Performance
            else if (angle >= 135 && angle < 225) selectedTab = 3;  // Left — Effects
        }

        // Colors
        int ringBg = 0xCC1A1A1A;
        int ringHover = 0xCC303030;
        int lineColor = 0x60555555;
        int innerColor = 0xCC111111;
        int textColor = 0xFFBBBBBB;
        int textHover = 0xFFFFFFFF;

        // Ring background (square covering the outer radius)
        gui.fill(centerX - OUTER_RADIUS, centerY - OUTER_RADIUS, centerX + OUTER_RADIUS, centerY + OUTER_RADIUS, ringBg);

        // Draw each segment divider line and hover highlight
        Font font = this.minecraft.font;
        for (int i = 0; i < TAB_NAMES.length; i++) {
            // Slice i spans 225 + i*90 to 315 + i*90 degrees; for i = 2 that is 405 to 495, the
            // same directions as 45 to 135 in the hover test. Only each slice's start edge gets a
            // divider, and across four slices that draws all four.
            double startRad = Math.toRadians(225 + i * 90);
            double endRad = Math.toRadians(315 + i * 90);
            double midRad = Math.toRadians(270 + i * 90);

            // Highlight selected segment
            if (i == selectedTab) {
                drawArc(gui, centerX, centerY, INNER_RADIUS, OUTER_RADIUS, startRad, endRad, ringHover);
            }

            // Divider lines
            int lx1 = (int) (centerX + Math.cos(startRad) * INNER_RADIUS);
            int ly1 = (int) (centerY + Math.sin(startRad) * INNER_RADIUS);
            int lx2 = (int) (centerX + Math.cos(startRad) * OUTER_RADIUS);
            int ly2 = (int) (centerY + Math.sin(startRad) * OUTER_RADIUS);
            drawLine(gui, lx1, ly1, lx2, ly2, lineColor);

            // Text labels in middle of each segment
            int labelX = (int) (centerX + Math.cos(midRad) * ((INNER_RADIUS + OUTER_RADIUS) / 2));
            int labelY = (int) (centerY + Math.sin(midRad) * ((INNER_RADIUS + OUTER_RADIUS) / 2));
            int color = (i == selectedTab) ? textHover : textColor;
            String name = TAB_NAMES[i];
            int tw = font.width(name);
            gui.text(font, name, labelX - tw / 2, labelY - 4, color, true);
            
        }

        // Inner square (dark center)
        gui.fill(centerX - INNER_RADIUS, centerY - INNER_RADIUS, centerX + INNER_RADIUS, centerY + INNER_RADIUS, innerColor);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0) {
            // Select the hovered tab
            if (selectedTab >= 0) {
                // selectedTab holds the value from the last frame; -1 leaves the config untouched,
                // but the menu still closes.
                PlayerInfoConfig.get().activeTab = selectedTab;
                PlayerInfoConfig.save();
            }
            this.minecraft.gui.setScreen(null);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false; // Don't close on Esc
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // ── Drawing helpers ──────────────────────────────────

    private void drawArc(GuiGraphicsExtractor gui, int cx, int cy, int innerR, int outerR,
                          double startAngle, double endAngle, int color) {
        // Approximate the segment with small filled rectangles
        int segments = 24;
        // Each of the 24 pieces covers 90 / 24 = 3.75 degrees of a slice. Filling each piece's
        // axis-aligned bounding box instead of its exact shape makes the highlight stair-stepped
        // and slightly larger than the slice.
        double step = (endAngle - startAngle) / segments;
        for (int i = 0; i < segments; i++) {
            double a1 = startAngle + step * i;
            double a2 = startAngle + step * (i + 1);
            // Corners of this piece of the segment
            int x1 = (int) (cx + Math.cos(a1) * innerR);
            int y1 = (int) (cy + Math.sin(a1) * innerR);
            int x2 = (int) (cx + Math.cos(a1) * outerR);
            int y2 = (int) (cy + Math.sin(a1) * outerR);
            int x3 = (int) (cx + Math.cos(a2) * outerR);
            int y3 = (int) (cy + Math.sin(a2) * outerR);
            int x4 = (int) (cx + Math.cos(a2) * innerR);
            int y4 = (int) (cy + Math.sin(a2) * innerR);

            // Fill the bounding box of the four corners
            int minX = Math.min(x1, Math.min(x2, Math.min(x3, x4)));
            int minY = Math.min(y1, Math.min(y2, Math.min(y3, y4)));
            int maxX = Math.max(x1, Math.max(x2, Math.max(x3, x4)));
            int maxY = Math.max(y1, Math.max(y2, Math.max(y3, y4)));
            gui.fill(minX, minY, maxX, maxY, color);
        }
    }

    private void drawLine(GuiGraphicsExtractor gui, int x1, int y1, int x2, int y2, int color) {
        // Simple line drawing
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (steps == 0) steps = 1;
        for (int i = 0; i <= steps; i++) {
            float t = (float) i / steps;
            int x = (int) (x1 + (x2 - x1) * t);
            int y = (int) (y1 + (y2 - y1) * t);
            gui.fill(x, y, x + 1, y + 1, color);
        }
    }
}
