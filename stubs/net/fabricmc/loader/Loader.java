// Stand-in for the mod loader: starts each mod that a fabric.mod.json on the classpath names.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.resources.language.I18n;

public final class Loader {
    /** Loads each mod's lang file, then creates and runs its main and then its client entry points. */
    public static void loadMods() throws Exception {
        ClassLoader classes = Loader.class.getClassLoader();
        for (URL manifest : Collections.list(classes.getResources("fabric.mod.json"))) {
            JsonObject mod = read(manifest.openStream());
            InputStream lang = classes.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
            if (lang != null) {
                Map<String, String> texts = new HashMap<>();
                read(lang).entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
                I18n.load(texts);
            }
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (JsonElement name : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) create(name)).onInitialize();
            }
            // Client entry points run right after this mod's main ones and before the next mod
            // starts, whereas Fabric runs the main entry points of every mod before any client
            // ones.
            for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) create(name)).onInitializeClient();
            }
        }
    }

    private static JsonObject read(InputStream in) throws Exception {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }
}
