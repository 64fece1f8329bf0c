/*
 * Checks what the client start registers and how keys drive the mod. F6 toggles the HUD and saves,
 * Shift with F6 opens the settings, and F9 opens the radial menu, whose clicked segment picks and
 * saves the tab. Most tests feed key events straight to the game. The radial-key test instead
 * presses a real key with java.awt.Robot, so GLFW sees it held in the game's window, and waits
 * with tickUntil for the operating system to deliver each press and release.
 */
package com.soldaren;

import com.soldaren.client.screen.PlayerInfoScreen;
import com.soldaren.client.screen.RadialMenuScreen;

import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The key mappings, the tick handler and the radial menu. */
class KeysTest extends GameTestBase {
    /**
     * The centre of the 854 x 480 window; the radial segments are clicked at offsets from it.
     */
    static final int CENTRE_X = 427;
    static final int CENTRE_Y = 240;

    @Test
    void theClientStartRegistersItsMappingsHandlersHudAndButton() {
        // F6 for the toggle and F9, the default keyRadial, in registration order.
        assertEquals(List.of(GLFW.GLFW_KEY_F6, GLFW.GLFW_KEY_F9), mc.keyMappings.stream().map(KeyMapping::key).toList());
        // Exactly one listener of each kind, so registering twice would show up here.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertTrue(HudElementRegistry.elements().containsKey(Identifier.fromNamespaceAndPath("playerinfo", "hud_panel")));
        assertEquals(1, ScreenEvents.AFTER_INIT.listeners().size());
    }

    @Test
    void f6TogglesTheHudAndSavesIt() throws Exception {
        press(GLFW.GLFW_KEY_F6);
        // press also releases and ticks, so one call is one toggle, and the file already holds the
        // new value.
        assertFalse(saved().get("enabled").getAsBoolean());
        assertFalse(frameTexts().contains("  Alex"));
        press(GLFW.GLFW_KEY_F6);
        assertTrue(saved().get("enabled").getAsBoolean());
        assertTrue(frameTexts().contains("  Alex"));
        assertNull(mc.gui.screen(), "without Shift no screen opens");
    }

    @Test
    void shiftWithF6OpensTheSettings() {
        // Shift is held across the tick in which F6 is seen and released only afterwards, which
        // makes this the settings shortcut rather than the toggle.
        mc.keyPressed(GLFW.GLFW_KEY_LEFT_SHIFT);
        mc.keyPressed(GLFW.GLFW_KEY_F6);
        mc.tick();
        mc.keyReleased(GLFW.GLFW_KEY_F6);
        mc.keyReleased(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertInstanceOf(PlayerInfoScreen.class, mc.gui.screen());
    }

    @Test
    void theRadialKeyOpensTheMenuOncePerPressAndTheChoiceShows() throws Exception {
        Robot robot = new Robot();
        long window = mc.getWindow().handle();
        robot.keyPress(KeyEvent.VK_F9);
        try {
            tickUntil(() -> mc.gui.screen() instanceof RadialMenuScreen);
            // The left segment is tab 3, Effects; choosing it closes the menu and saves.
            click(CENTRE_X - 60, CENTRE_Y);
            assertNull(mc.gui.screen());
            assertEquals(3, saved().get("activeTab").getAsInt());
            // Five ticks with F9 still down open nothing, so the menu opens on a new press, not
            // while the key is held.
            for (int i = 0; i < 5; i++) mc.tick();
            assertNull(mc.gui.screen(), "a key still held does not open it again");
        } finally {
            // Released in finally so that a failing assertion does not leave F9 held down.
            robot.keyRelease(KeyEvent.VK_F9);
        }
        // Waits until GLFW reports F9 up in the window before reading the HUD and pressing again,
        // so the next press counts as a new one.
        tickUntil(() -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F9) == GLFW.GLFW_RELEASE);
        assertTrue(frameTexts().contains("  Speed II - 1:02"));

        // After the release, a second press opens the menu again.
        robot.keyPress(KeyEvent.VK_F9);
        try {
            tickUntil(() -> mc.gui.screen() instanceof RadialMenuScreen);
        } finally {
            robot.keyRelease(KeyEvent.VK_F9);
        }

        mc.gui.setScreen(null);
        tickUntil(() -> GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F9) == GLFW.GLFW_RELEASE);
        // With the screen closed and F9 up, events sent to the game rather than the window still
        // open the menu, through the F9 mapping registered at start.
        mc.keyPressed(GLFW.GLFW_KEY_F9);
        mc.tick();
        mc.keyReleased(GLFW.GLFW_KEY_F9);
        assertInstanceOf(RadialMenuScreen.class, mc.gui.screen(), "the registered key mapping opens it as well");
    }

    @Test
    void theRadialSegmentsAndItsCentre() throws Exception {
        mc.gui.setScreen(new RadialMenuScreen());
        // Escape is pressed with the radial menu open, and the menu stays.
        press(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(RadialMenuScreen.class, mc.gui.screen(), "Escape does not close it");
        // Offsets of 60 px above, right of, below and left of the centre; each index is the tab it
        // selects, 0 to 3.
        int[][] segments = {{0, -60}, {60, 0}, {0, 60}, {-60, 0}};
        for (int tab = 0; tab < 4; tab++) {
            mc.gui.setScreen(new RadialMenuScreen());
            click(CENTRE_X + segments[tab][0], CENTRE_Y + segments[tab][1]);
            assertNull(mc.gui.screen());
            assertEquals(tab, saved().get("activeTab").getAsInt());
        }
        mc.gui.setScreen(new RadialMenuScreen());
        // 10 px from the centre lies inside the centre area: the menu closes but keeps tab 3,
        // which the last loop step saved.
        click(CENTRE_X + 10, CENTRE_Y);
        assertNull(mc.gui.screen());
        assertEquals(3, saved().get("activeTab").getAsInt(), "the centre changes nothing");
    }
}
