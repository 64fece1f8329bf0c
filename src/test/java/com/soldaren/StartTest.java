/*
 * Runs the example's main once, with the config file deleted and stdout and stderr captured, then
 * checks the captured text. The mod's start message must appear on stderr, and the HUD lines that
 * main prints must appear on stdout. It does not extend GameTestBase, since main starts its own
 * game.
 */
package com.soldaren;

import example.PlayerInfoExample;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The README's example start, with no saved settings yet. */
class StartTest {
    static String out;
    static String err;

    @BeforeAll
    static void runExample() throws Exception {
        Files.deleteIfExists(Path.of("config", "playerinfo.json"));
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        PrintStream oldOut = System.out;
        PrintStream oldErr = System.err;
        // Auto-flushing streams, so everything printed is in the byte buffers when main returns.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            PlayerInfoExample.main(new String[0]);
        } finally {
            // Restored in finally so that JUnit's own output works even if main throws.
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        out = outBytes.toString();
        err = errBytes.toString();
    }

    @Test
    void theLoaderStartsTheModFromItsManifest() {
        assertTrue(err.contains("[PlayerInfo] Mod initialized"), err);
    }

    @Test
    void theExamplePrintsTheTargetsOverviewWithLangLabels() {
        // The tab labels share a row, so main merges them into one line. "  Z: " ends with a
        // space, so "-4.0", Alex's z, is appended without another space.
        for (String line : new String[]{"Overview Equipment Performance Effects", "Name:", "  Alex", "Health:",
                "  15.5 / 20.0", "Armor:", "  12", "Coordinates:", "  Z: -4.0", "Dimension:", "  Overworld",
                "Biome:", "  Dark Forest", "Facing:", "  South (+Z)", "Speed:", "  0.10 m/s"}) {
            assertTrue(out.lines().anyMatch(line::equals), line + " in\n" + out);
        }
        // No untranslated key starting with playerinfo. reaches the output.
        assertFalse(out.contains("playerinfo."), out);
    }
}
