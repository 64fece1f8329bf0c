// Stand-in for the game's client: a real GLFW window, ticks, frames, and input handed to the key
// mappings or the open screen. Its world (player, level, player list) is what a run fills in.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;

public class Minecraft {
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public LocalPlayer player;
    public ClientLevel level;
    public Entity crosshairPickEntity;
    private final Window window;
    private final ClientPacketListener connection = new ClientPacketListener();
    private final Set<Integer> heldKeys = new HashSet<>();
    private double mouseX;
    private double mouseY;
    private boolean leftButtonDown;

    /** Opens the window on the X display; GLFW's key and mouse events come to the methods below. */
    public Minecraft(int width, int height) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is DISPLAY set?");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long handle = GLFW.glfwCreateWindow(width, height, "Game stand-in", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not open a window");
        window = new Window(handle, width, height);
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) keyPressed(key);
            if (action == GLFW.GLFW_RELEASE) keyReleased(key);
        });
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> mouseMoved(x, y));
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> mouseButton(button, action == GLFW.GLFW_PRESS));
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public boolean hasShiftDown() {
        return heldKeys.contains(GLFW.GLFW_KEY_LEFT_SHIFT) || heldKeys.contains(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    /** With a screen open the key goes to it; else Escape opens the pause menu and other keys press their mappings. */
    public void keyPressed(int key) {
        heldKeys.add(key);
        Screen screen = gui.screen();
        if (screen != null) {
            screen.keyPressed(new KeyEvent(key));
        } else if (key == GLFW.GLFW_KEY_ESCAPE) {
            gui.setScreen(new PauseScreen(true));
        } else {
            keyMappings.stream().filter(m -> m.key() == key).forEach(m -> m.setDown(true));
        }
    }

    public void keyReleased(int key) {
        heldKeys.remove(key);
        keyMappings.stream().filter(m -> m.key() == key).forEach(m -> m.setDown(false));
    }

    /** Moves the mouse; with the left button held over a screen, that is a drag. */
    public void mouseMoved(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        if (leftButtonDown && gui.screen() != null) {
            gui.screen().mouseDragged(new MouseButtonEvent(x, y, 0), dx, dy);
        }
    }

    public void mouseButton(int button, boolean pressed) {
        if (button == 0) leftButtonDown = pressed;
        Screen screen = gui.screen();
        if (screen == null) return;
        MouseButtonEvent event = new MouseButtonEvent(mouseX, mouseY, button);
        if (pressed) screen.mouseClicked(event, false);
        else screen.mouseReleased(event);
    }

    /** Polls GLFW's events, then runs the end-of-tick callbacks. */
    public void tick() {
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(this));
    }

    /** Draws the HUD elements, then the open screen at the mouse position, and returns what was drawn. */
    public GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.width(), window.height());
        DeltaTracker delta = runsNormally -> 1.0f;
        HudElementRegistry.elements().values().forEach(e -> e.extractRenderState(graphics, delta));
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractBackground(graphics, (int) mouseX, (int) mouseY, 1.0f);
            screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 1.0f);
        }
        return graphics;
    }
}
