// Stand-in for the game's GUI drawing: it keeps every fill and text, with the pose applied, so a
// run can read what was drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    /** One fill (text null) or text, from (x1, y1) to (x2, y2) on the screen. */
    public record Drawn(String text, float x1, float y1, float x2, float y2, int color) {
    }

    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add(null, x1, y1, x2, y2, color);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        add(text, x, y, x + font.width(text), y + 9, color);
    }

    private void add(String text, float x1, float y1, float x2, float y2, int color) {
        Vector2f from = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f to = pose.transformPosition(x2, y2, new Vector2f());
        drawn.add(new Drawn(text, from.x, from.y, to.x, to.y, color));
    }

    public List<Drawn> drawn() {
        return drawn;
    }
}
