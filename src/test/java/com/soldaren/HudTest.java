/*
 * Checks the HUD panel drawn for the player Steve looks at, on the game that GameTestBase starts
 * once for the class. Each test changes the shared config or Alex, draws a frame after hudFrame's
 * wait, and looks for texts, rectangles and colours in the drawn list. The world lives as long as
 * the class, so whatever the base's reset does not cover is undone here. The AfterEach hook
 * restores added players, Steve's facing and the game's pick, and finally blocks restore Alex's
 * flags and effects.
 */
package com.soldaren;

import com.soldaren.client.screen.RadialMenuScreen;
import com.soldaren.config.PlayerInfoConfig;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The HUD panel about the player that Steve looks at: Alex, 4 blocks to the north. */
class HudTest extends GameTestBase {
    /**
     * Alex is at index 1 because start adds Steve first; a player inserted at index 1 takes his
     * place.
     */
    static AbstractClientPlayer alex() {
        return mc.level.players().get(1);
    }

    @AfterEach
    void backToTheExampleWorld() {
        // Keeps only the first two players, Steve and Alex, so a player a test left behind cannot
        // become the target in the next test.
        mc.level.players().subList(2, mc.level.players().size()).clear();
        // 180 is Steve's example facing, north toward Alex; the look-ray test turns him to 0.
        mc.player.yRot = 180;
        mc.crosshairPickEntity = null;
    }

    @Test
    void thePanelShowsTheTargetsOverview() throws Exception {
        List<String> texts = frameTexts();
        // Labels and values are separate texts, with values indented by two spaces; "  X: " and
        // "0.0" are even drawn apart on one row. 15.5 / 20.0 and 12 come from the health and
        // armour that start gives Alex.
        assertTrue(texts.containsAll(List.of("Overview", "Effects", "Name:", "  Alex", "Health:", "  15.5 / 20.0",
                "Armor:", "  12", "Coordinates:", "  X: ", "0.0", "Dimension:", "  Overworld", "Biome:",
                "  Dark Forest", "Facing:", "  South (+Z)", "Speed:", "  0.10 m/s")), texts.toString());
        assertFalse(texts.contains("Hunger:"), "hunger is shown only for the local player");
    }

    @Test
    void positionScaleWidthAndColoursApply() throws Exception {
        PlayerInfoConfig config = PlayerInfoConfig.get();
        config.position = PlayerInfoConfig.Position.CUSTOM;
        config.customX = 100;
        config.customY = 50;
        config.scale = 2;
        config.panelWidth = 250;
        config.bgAlpha = 0x40;
        config.textColor = 0xFF00FF00;
        config.headingColor = 0xFFFF0000;
        List<Drawn> drawn = hudFrame();
        Drawn background = drawn.get(0);
        // The background spans customX to customX + panelWidth, 100 to 350, and its colour is
        // getBgColor's 0x40 << 24 = 0x40000000, that alpha over black.
        assertEquals(List.of(100f, 50f, 350f, 0x40000000),
                List.of(background.x1(), background.y1(), background.x2(), background.color()));
        // Text is scaled: the name row sits 8 px in from the panel's left edge, is 18 px tall, and
        // takes textColor.
        assertTrue(drawn.contains(new Drawn("  Alex", 108, 110, 180, 128, 0xFF00FF00)), drawn.toString());
        assertTrue(drawn.stream().anyMatch(d -> "Name:".equals(d.text()) && d.color() == 0xFFFF0000));
        config.position = PlayerInfoConfig.Position.BOTTOM_LEFT;
        // getHudXY puts the top at 480 - panelH - 4, so a bottom edge at 476 shows that panelH is
        // passed at its scaled height.
        assertEquals(480 - 4, hudFrame().get(0).y2(), "the scaled panel keeps its margin above the bottom edge");
    }

    @Test
    void equipmentPerformanceAndEffectsTabs() throws Exception {
        PlayerInfoConfig.get().activeTab = 1;
        // 1500 / 1561 is the sword's maximum of 1561 minus its damage of 61; the Sharpness level
        // is shown as the number 5.
        assertTrue(frameTexts().containsAll(List.of("Main Hand:", "  Diamond Sword", "  Durability: ", "1500 / 1561",
                "  Sharpness 5", "Off Hand:", "  Empty", "Helmet:", "Chestplate:", "Leggings:", "Boots:")));

        PlayerInfoConfig.get().activeTab = 2;
        alex().onFire = true;
        alex().sprinting = true;
        alex().airSupply = 120;
        try {
            // 42 ms and survival come from Alex's PlayerInfo in the connection's player list; the
            // state flags are joined with a comma.
            assertTrue(frameTexts().containsAll(List.of("Ping:", "  42 ms", "Game Mode:", "  survival", "Air:",
                    "  120 / 300", "State:", "  On Fire, Sprinting")));
        } finally {
            // Puts back what the rest of the class expects, 300 being the full air shown above as
            // the maximum, even if the assertion fails.
            alex().onFire = false;
            alex().sprinting = false;
            alex().airSupply = 300;
        }

        PlayerInfoConfig.get().activeTab = 3;
        MobEffectInstance speed = alex().effects.get(0);
        // Adds a second Speed with amplifier 0 and duration -1; the finally block removes it again
        // by index.
        alex().effects.add(new MobEffectInstance(speed.getEffect(), -1, 0, false, true));
        try {
            // Amplifier 1 shows as II and amplifier 0 with no numeral. 1250 ticks at 20 per second
            // is 62 s, shown as 1:02, and -1 is shown as ∞.
            assertTrue(frameTexts().containsAll(List.of("  Speed II - 1:02", "  Speed - ∞")));
        } finally {
            alex().effects.remove(1);
        }
    }

    @Test
    void nothingIsDrawnWhileAScreenIsOpen() throws Exception {
        mc.gui.setScreen(new PauseScreen(true));
        // While the pause screen is open, Alex's name is not drawn.
        assertFalse(frameTexts().contains("  Alex"));
    }

    @Test
    void theRadialChoiceShowsThatTabWhenAnotherIsHidden() throws Exception {
        // With Overview hidden, the two radial clicks check a visible choice and a hidden one.
        PlayerInfoConfig.get().showOverview = false;
        mc.gui.setScreen(new RadialMenuScreen());
        // 60 px left of the centre of the 854 x 480 window is the Effects segment, a visible tab,
        // so Effects is shown and highlighted.
        click(427 - 60, 240);
        List<Drawn> drawn = hudFrame();
        assertTrue(highlighted(drawn, "Effects"));
        assertTrue(drawn.stream().anyMatch(d -> "  Speed II - 1:02".equals(d.text())), drawn.toString());

        mc.gui.setScreen(new RadialMenuScreen());
        // 60 px above the centre is Overview, which is hidden, so Equipment, the tab after it, is
        // shown instead.
        click(427, 240 - 60);
        drawn = hudFrame();
        assertTrue(highlighted(drawn, "Equipment"));
        assertTrue(drawn.stream().anyMatch(d -> "Main Hand:".equals(d.text())));
    }

    /** The active tab's label takes the heading colour. */
    static boolean highlighted(List<Drawn> drawn, String tab) {
        // Reads headingColor at call time, so it follows any colour a test has set.
        return drawn.stream().anyMatch(d -> tab.equals(d.text()) && d.color() == PlayerInfoConfig.get().headingColor);
    }

    @Test
    void theLookRayPicksTheNearestPlayerWithinTheRadius() throws Exception {
        AbstractClientPlayer bob = new AbstractClientPlayer("Bob");
        // Bob stands 2.5 blocks north on the same ray, nearer than Alex at 4, so Bob is the one
        // shown.
        bob.z = -2.5;
        mc.level.players().add(1, bob);
        assertTrue(frameTexts().contains("  Bob"));

        mc.level.players().remove(bob);
        PlayerInfoConfig.get().detectionRadius = 3;
        // With the radius at 3 no player is close enough, and nothing at all is drawn, not even
        // the panel's labels.
        assertEquals(List.of(), frameTexts());

        PlayerInfoConfig.get().detectionRadius = 8;
        mc.player.yRot = 0;
        // A facing of 0 turns Steve south, so Alex at z = -4 is behind him and no target is found.
        assertEquals(List.of(), frameTexts(), "Alex is behind the eye");

        bob.z = 40;
        // Bob is 40 blocks away and no longer in the level's list, yet he is shown because the
        // game's crosshairPickEntity takes precedence over the ray search; AfterEach clears it.
        mc.crosshairPickEntity = bob;
        assertTrue(frameTexts().contains("  Bob"), "the game's own pick wins");
    }
}
