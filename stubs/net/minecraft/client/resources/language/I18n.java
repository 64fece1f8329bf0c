// Stand-in for the game's I18n: texts from the loaded lang files; an unknown key comes back as itself.
package net.minecraft.client.resources.language;

import java.util.HashMap;
import java.util.Map;

public class I18n {
    private static final Map<String, String> TEXTS = new HashMap<>();

    /** What the loader stand-in calls with each lang file. */
    public static void load(Map<String, String> texts) {
        TEXTS.putAll(texts);
    }

    public static String get(String key, Object... args) {
        return String.format(TEXTS.getOrDefault(key, key), args);
    }
}
