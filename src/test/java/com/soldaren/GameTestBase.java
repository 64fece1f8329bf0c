package com.soldaren;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldaren.config.PlayerInfoConfig;

import example.PlayerInfoExample;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import static org.junit.jupiter.api.Assertions.fail;

/**
 * Starts the example's game with the mod from a fresh config folder, once per test class: each
 * class runs in a JVM of its own, as each start of the game does. Each test begins on the
 * default settings with no screen open.
 */
abstract class GameTestBase {
    static final Path CONFIG = Path.of("config", "playerinfo.json");
    static Minecraft mc;

    @BeforeAll
    static void startGame() throws Exception {
        Files.deleteIfExists(CONFIG);
        mc = PlayerInfoExample.start();
        mc.tick();
    }

    @BeforeEach
    void defaults() {
        mc.gui.setScreen(null);
        PlayerInfoConfig.reset();
    }

    /** Waits out the HUD's 100 ms data cache, then draws a frame. */
    static List<Drawn> hudFrame() throws InterruptedException {
        Thread.sleep(120);
        return mc.frame().drawn();
    }

    static List<String> frameTexts() throws InterruptedException {
        return texts(hudFrame());
    }

    static List<String> texts(List<Drawn> drawn) {
        return drawn.stream().map(Drawn::text).filter(Objects::nonNull).toList();
    }

    static void press(int key) {
        mc.keyPressed(key);
        mc.keyReleased(key);
        mc.tick();
    }

    static void click(double x, double y) {
        mc.mouseMoved(x, y);
        mc.frame();
        mc.mouseButton(0, true);
        mc.mouseButton(0, false);
    }

    /** Clicks the middle of the first drawn text that starts with the prefix, such as a button's label. */
    static void clickText(String prefix) {
        Drawn text = mc.frame().drawn().stream().filter(d -> d.text() != null && d.text().startsWith(prefix))
                .findFirst().orElseThrow(() -> new AssertionError("not drawn: " + prefix));
        click((text.x1() + text.x2()) / 2, (text.y1() + text.y2()) / 2);
    }

    static JsonObject saved() throws Exception {
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }

    static void tickUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) fail("not within 5 s");
            mc.tick();
            Thread.sleep(10);
        }
    }
}
