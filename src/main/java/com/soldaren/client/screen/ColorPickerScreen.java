/*
 * Screen for picking a colour from a grid of hue and brightness swatches, which hands the choice
 * back through a callback. init places the preview square, builds the palette to fit the window
 * height and adds Select and Cancel buttons. extractRenderState draws the preview, its hex code
 * and the grid, outlining any swatch equal to the current choice, and mouseClicked maps a left
 * click to a swatch and stores it. Select passes selectedColor to onColorSelected and returns to
 * parent; Cancel, Escape and onClose return to parent without calling the callback.
 */
package com.soldaren.client.screen;

import java.awt.Color;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class ColorPickerScreen extends Screen {

    private final int initialColor;
    private final IntConsumer onColorSelected;
    private final Screen parent;

    /**
     * Starts at the passed colour, so if that is not a palette entry no swatch is outlined until
     * one is clicked.
     */
    private int selectedColor;
    private int previewX;
    private int previewY;
    private int previewSize = 60;

    private static final int COLS = 12;
    private static final int SWATCH_SIZE = 14;
    private static final int SWATCH_PADDING = 2;
    /**
     * Pitch of one swatch, 16 units, so a row of 12 is 192 wide.
     */
    private static final int TOTAL_SWATCH_SIZE = SWATCH_SIZE + SWATCH_PADDING;

    private int[][] palette;
    private int paletteRows;

    public ColorPickerScreen(int currentColor, IntConsumer onColorSelected, Screen parent) {
        super(Component.literal("Color Picker"));
        this.initialColor = currentColor;
        this.selectedColor = currentColor;
        this.onColorSelected = onColorSelected;
        this.parent = parent;
    }

    @Override
    protected void init() {
        previewX = this.width / 2 - previewSize / 2;
        previewY = 30;

        // This is rebuilt on every init, after previewY, which places it. Render and click
        // handling both read palette, so it must exist before either runs.
        generatePalette();

        this.addRenderableWidget(Button.builder(Component.literal("Select"), btn -> {
            onColorSelected.accept(selectedColor);
            minecraft.gui.setScreen(parent);
        }).bounds(this.width / 2 - 60, this.height - 30, 50, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("Cancel"), btn -> {
            minecraft.gui.setScreen(parent);
        }).bounds(this.width / 2 + 10, this.height - 30, 50, 18).build());
    }

    private void generatePalette() {
        // Ten rows, or as many as end above the buttons at height - 30. The palette starts at
        // previewY + previewSize + 24 = 114, so a 240 px high screen has room for six.
        paletteRows = Math.max(0, Math.min(10, (this.height - 30 - (previewY + previewSize + 24)) / TOTAL_SWATCH_SIZE));
        palette = new int[paletteRows][COLS];

        for (int row = 0; row < paletteRows; row++) {
            // Brightness falls 0.1 per row, from 1.0 at row 0 to 0.1 at row 9. Hue steps by 1/12
            // per column, so column 3 is 0.25.
            float brightness = 1.0f - (row * 0.1f);
            for (int col = 0; col < COLS; col++) {
                float hue = col / (float) COLS;
                float saturation = 0.8f;
                int rgb = Color.HSBtoRGB(hue, saturation, brightness);
                // Keeps only the RGB bits and forces full alpha, so the swatch fills are opaque.
                palette[row][col] = 0xFF000000 | (rgb & 0x00FFFFFF);
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gui, int mouseX, int mouseY, float delta) {
        // super runs first, so the preview and grid are drawn after the screen's widgets.
        super.extractRenderState(gui, mouseX, mouseY, delta);

        Font font = minecraft.font;

        gui.text(font, "Color Picker", this.width / 2 - font.width("Color Picker") / 2, 10, 0xFFFFFFFF, true);

        gui.fill(previewX, previewY, previewX + previewSize, previewY + previewSize, selectedColor);
        drawBorder(gui, previewX, previewY, previewSize, previewSize, 0xFFFFFFFF);

        // Alpha is masked off so the code has six digits: 0xFF3366CC shows "#3366CC".
        String hex = String.format("#%06X", selectedColor & 0xFFFFFF);
        gui.text(font, hex, this.width / 2 - font.width(hex) / 2, previewY + previewSize + 8, 0xFFFFFFFF, true);

        // This layout must match generatePalette's row fit and the hit test in mouseClicked.
        int paletteStartY = previewY + previewSize + 24;
        int paletteWidth = COLS * TOTAL_SWATCH_SIZE;
        int paletteStartX = this.width / 2 - paletteWidth / 2;

        for (int row = 0; row < paletteRows; row++) {
            for (int col = 0; col < COLS; col++) {
                int x = paletteStartX + col * TOTAL_SWATCH_SIZE;
                int y = paletteStartY + row * TOTAL_SWATCH_SIZE;
                int color = palette[row][col];

                gui.fill(x, y, x + SWATCH_SIZE, y + SWATCH_SIZE, color);

                if (color == selectedColor) {
                    // The outline sits one unit outside the 14-unit swatch, inside the padding
                    // around it.
                    drawBorder(gui, x - 1, y - 1, TOTAL_SWATCH_SIZE, TOTAL_SWATCH_SIZE, 0xFFFFFFFF);
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        if (event.button() == 0) {
            // Recomputes the layout used for drawing, so clicks are tested against the swatches
            // where they appear.
            int paletteStartY = previewY + previewSize + 24;
            int paletteWidth = COLS * TOTAL_SWATCH_SIZE;
            int paletteStartX = this.width / 2 - paletteWidth / 2;

            for (int row = 0; row < paletteRows; row++) {
                for (int col = 0; col < COLS; col++) {
                    int x = paletteStartX + col * TOTAL_SWATCH_SIZE;
                    int y = paletteStartY + row * TOTAL_SWATCH_SIZE;

                    // The bounds include both ends, x to x + 14.
                    if (event.x() >= x && event.x() <= x + SWATCH_SIZE &&
                        event.y() >= y && event.y() <= y + SWATCH_SIZE) {
                        selectedColor = palette[row][col];
                        // Returns true to consume the click. Other buttons and misses fall through
                        // to super.
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(event, isDoubleClick);
    }

    private void drawBorder(GuiGraphicsExtractor gui, int x, int y, int w, int h, int color) {
        gui.fill(x, y, x + w, y + 1, color);
        gui.fill(x, y + h - 1, x + w, y + h, color);
        gui.fill(x, y, x + 1, y + h, color);
        gui.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }
}
