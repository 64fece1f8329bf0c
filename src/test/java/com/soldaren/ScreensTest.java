/*
 * Drives the pause-menu button, the settings screen and the colour picker by clicking drawn labels
 * and fixed coordinates in the 854 x 480 window, then checks labels and the saved JSON. Every
 * change is expected in the file right after its click. Each test starts from the defaults that
 * GameTestBase's reset writes. So the first click on a cycling button moves one step from its
 * default value.
 */
package com.soldaren;

import com.soldaren.client.screen.ColorPickerScreen;
import com.soldaren.client.screen.PlayerInfoScreen;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.PauseScreen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The pause-menu button, the settings screen and the colour picker. */
class ScreensTest extends GameTestBase {
    /**
     * A null parent makes Done and Escape close to no screen, as the tests expect.
     */
    static void openSettings() {
        mc.gui.setScreen(new PlayerInfoScreen(null));
    }

    static List<String> screenTexts() {
        return texts(mc.frame().drawn());
    }

    /** Clicks the button labelled prefix... count times. */
    static void clickTimes(String prefix, int count) {
        // Finds the label again before each click, since its text changes with every step.
        for (int i = 0; i < count; i++) clickText(prefix);
    }

    @Test
    void thePauseMenuButtonOpensTheSettingsWhichReturnToIt() {
        // Escape with no screen open opens the pause menu.
        press(GLFW.GLFW_KEY_ESCAPE);
        PauseScreen pause = assertInstanceOf(PauseScreen.class, mc.gui.screen());
        // A point 8 px in from the window's top-right corner hits the mod's button on the pause
        // screen.
        click(854 - 8 - 1, 8);
        assertInstanceOf(PlayerInfoScreen.class, mc.gui.screen());
        clickText("Done");
        // Done goes back to the very same pause instance, the settings screen's parent.
        assertEquals(pause, mc.gui.screen());
        // After the pause screen is shown again, only one button labelled P is drawn.
        assertEquals(1, screenTexts().stream().filter("P"::equals).count());
        // A second click near the corner opens the settings again; if it did not, Escape would
        // close the pause screen and the next check would fail.
        click(854 - 28, 27);
        press(GLFW.GLFW_KEY_ESCAPE);
        assertEquals(pause, mc.gui.screen());
    }

    @Test
    void eachSettingsButtonChangesAndSaves() throws Exception {
        openSettings();
        // Pos cycles from TOP_LEFT to TOP_RIGHT. The preview title then starts 6 px inside x = 854
        // - 210 - 4 = 640, getHudXY's left edge for a 210 wide panel.
        clickText("Pos: ");
        assertTrue(mc.frame().drawn().stream().anyMatch(d -> "Player Info".equals(d.text()) && d.x1() == 854 - 210 - 4 + 6),
                "the preview follows the position");
        clickText("Scale: ");
        clickText("Width: ");
        clickText("BG: ");
        clickText("Detect: ");
        clickText("Overview: ");
        clickText("Effects: ");
        clickText("Tab Keys: ");
        // One click each: scale 1.0 + 0.1, width 210 + 20, background 128 (0x80) + 20, radius 8 -
        // 1, and three switches flipped.
        assertTrue(screenTexts().containsAll(List.of("Pos: TOP_RIGHT", "Scale: 1.1", "Width: 230", "BG: 148",
                "Detect: 7", "Overview: OFF", "Effects: OFF", "Tab Keys: ON")), screenTexts().toString());
        assertEquals("TOP_RIGHT", saved().get("position").getAsString());
        assertEquals(230, saved().get("panelWidth").getAsInt());
        assertEquals(7, saved().get("detectionRadius").getAsInt());
        assertTrue(saved().get("useTabKeys").getAsBoolean());

        // Clicking the key button makes it wait for the next key, shown as Press...
        clickText("Radial Menu: F9");
        assertTrue(screenTexts().contains("Radial Menu: Press..."));
        press(GLFW.GLFW_KEY_K);
        assertTrue(screenTexts().contains("Radial Menu: K"));
        assertEquals(GLFW.GLFW_KEY_K, saved().get("keyRadial").getAsInt());
        clickText("Random Key");
        int key = saved().get("keyRadial").getAsInt();
        // GLFW's letter key codes equal the ASCII capitals, so the cast gives the letter shown in
        // the label.
        assertTrue(key >= GLFW.GLFW_KEY_A && key <= GLFW.GLFW_KEY_Z);
        assertTrue(screenTexts().contains("Radial Menu: " + (char) key));

        // The panel is now at TOP_RIGHT with width 230, so its left edge is 854 - 230 - 4 = 620.
        // This drags it from (630, 20), inside the panel, by -100 and +50. That moves it from
        // (620, 4) to (520, 54) and switches the position to CUSTOM.
        mc.mouseMoved(630, 20);
        mc.mouseButton(0, true);
        mc.mouseMoved(530, 70);
        mc.mouseButton(0, false);
        assertEquals("CUSTOM", saved().get("position").getAsString());
        assertEquals(List.of(520, 54), List.of(saved().get("customX").getAsInt(), saved().get("customY").getAsInt()));

        // Reset writes the defaults into the same config instance the open screen reads, so its
        // labels go back to them.
        clickText("Reset");
        assertTrue(screenTexts().containsAll(List.of("Pos: TOP_LEFT", "Scale: 1.0", "Radial Menu: F9")));
        // One Pos click from TOP_LEFT gives TOP_RIGHT. This shows the screen works on the reset
        // values, not on a copy taken before.
        clickText("Pos: ");
        assertEquals("TOP_RIGHT", saved().get("position").getAsString(), "the open screen works on the defaults");
        clickText("Done");
        assertNull(mc.gui.screen());
    }

    @Test
    void theSettingsWrapAndStayInBounds() throws Exception {
        openSettings();
        // Twenty steps of 0.1 from 1.0 reach 3.0, the top; one more wraps to 0.5.
        clickTimes("Scale: ", 20);
        assertTrue(screenTexts().contains("Scale: 3.0"));
        clickTimes("Scale: ", 1);
        // Width: the tenth step of 20 from 210 passes the top and wraps to 150. BG: the seventh
        // step of 20 from 128 would pass 255 and wraps to 0. Detect counts down from 8 to 2 in six
        // steps, and the seventh wraps to 16.
        clickTimes("Width: ", 10);
        clickTimes("BG: ", 7);
        clickTimes("Detect: ", 7);
        assertTrue(screenTexts().containsAll(List.of("Scale: 0.5", "Width: 150", "BG: 0", "Detect: 16")), screenTexts().toString());
        // The separate + Detect button counts up, and from 16 it wraps to 2, the bottom.
        clickText("+ Detect");
        assertEquals(2, saved().get("detectionRadius").getAsInt());
        assertEquals(0.5f, saved().get("scale").getAsFloat());
    }

    @Test
    void escapeIsNotStoredAsTheRadialKey() throws Exception {
        openSettings();
        clickText("Radial Menu: ");
        // Escape while the key button waits closes the settings screen, whose parent is null, and
        // Escape is not stored as the key.
        press(GLFW.GLFW_KEY_ESCAPE);
        assertNull(mc.gui.screen());
        assertEquals(GLFW.GLFW_KEY_F9, saved().get("keyRadial").getAsInt());
    }

    @Test
    void theColourPickerSelectsASwatch() throws Exception {
        openSettings();
        clickText("Text Color");
        assertInstanceOf(ColorPickerScreen.class, mc.gui.screen());
        // Swatches are 16 px cells starting at (331, 114); this clicks 7 px into column 4, row 2.
        click(331 + 4 * 16 + 7, 114 + 2 * 16 + 7);
        String hex = screenTexts().stream().filter(t -> t.startsWith("#")).findFirst().orElseThrow();
        // The picker shows the choice as #RRGGBB; setting the alpha byte to 0xFF gives the opaque
        // ARGB value that gets saved.
        int colour = 0xFF000000 | Integer.parseInt(hex.substring(1), 16);
        List<Drawn> drawn = mc.frame().drawn();
        // The chosen cell gets a white frame one pixel outside it, at (394, 145).
        assertTrue(drawn.stream().anyMatch(d -> d.text() == null && d.x1() == 330 + 4 * 16 && d.y1() == 113 + 2 * 16
                && d.color() == 0xFFFFFFFF), "the swatch is framed");
        // A rectangle 60 px wide previews the chosen colour.
        assertTrue(drawn.stream().anyMatch(d -> d.text() == null && d.x2() - d.x1() == 60 && d.color() == colour), "preview");
        // The GUI of the game's default window at automatic scale: 427 x 240.
        mc.gui.screen().init(mc, 427, 240);
        // Select is found by its label after the layout for 427 x 240, and the choice survives
        // that re-init and is saved as textColor.
        clickText("Select");
        assertInstanceOf(PlayerInfoScreen.class, mc.gui.screen());
        assertEquals(colour, saved().get("textColor").getAsInt());
    }

    @Test
    void cancelAndEscapeLeaveTheColourUnchanged() throws Exception {
        openSettings();
        // The value that the reset saved, compared again at the end.
        int heading = saved().get("headingColor").getAsInt();
        clickText("Heading Color");
        // Picks the first swatch, then leaves with Cancel, and later with Escape; both return to
        // the settings screen without saving.
        click(331 + 7, 114 + 7);
        clickText("Cancel");
        assertInstanceOf(PlayerInfoScreen.class, mc.gui.screen());
        clickText("Heading Color");
        click(331 + 7, 114 + 7);
        press(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(PlayerInfoScreen.class, mc.gui.screen());
        assertEquals(heading, saved().get("headingColor").getAsInt());
    }

    @Test
    void settingsComeBackOnTheNextStart() throws Exception {
        // F6 turns the HUD off and saves enabled as false before the settings change.
        press(GLFW.GLFW_KEY_F6);
        openSettings();
        clickText("Pos: ");
        clickText("Width: ");
        // Runs the mod's main entry point again, as the next start of the game would.
        new PlayerInfoMod().onInitialize();
        openSettings();
        // A fresh settings screen shows the saved position and width.
        assertTrue(screenTexts().containsAll(List.of("Pos: TOP_RIGHT", "Width: 230")));
        mc.gui.setScreen(null);
        // The saved enabled = false comes back as well, so the frame draws nothing.
        assertEquals(List.of(), frameTexts(), "the HUD stays off");
    }

    @Test
    void aBrokenConfigFileStartsWithTheDefaults() throws Exception {
        press(GLFW.GLFW_KEY_F6);
        // Truncated JSON makes load fail, and its catch puts a fresh default config in place. So
        // enabled is true again, even though F6 saved false.
        Files.writeString(CONFIG, "{\"enabled\": fal");
        new PlayerInfoMod().onInitialize();
        assertNotEquals(List.of(), frameTexts());
    }
}
