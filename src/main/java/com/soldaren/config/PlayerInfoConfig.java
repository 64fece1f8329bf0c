package com.soldaren.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.soldaren.PlayerInfoMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ThreadLocalRandom;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's settings, kept as one shared instance and saved as JSON to config/playerinfo.json
 * under the game's working directory.
 */
public class PlayerInfoConfig {
    private static final Path FILE = Path.of("config", "playerinfo.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final int MARGIN = 4;
    private static PlayerInfoConfig instance = new PlayerInfoConfig();

    /** Where the HUD panel sits: a screen corner, or customX and customY. */
    public enum Position { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, CUSTOM }

    public boolean enabled = true;
    public int keyRadial = GLFW.GLFW_KEY_F9;
    public int detectionRadius = 8;
    public float scale = 1.0f;
    /** A tab type, 0..3: Overview, Equipment, Performance, Effects. */
    public int activeTab = 0;
    public int panelWidth = 210;
    public boolean showOverview = true;
    public boolean showEquipment = true;
    public boolean showPerformance = true;
    public boolean showEffects = true;
    public Position position = Position.TOP_LEFT;
    public int bgAlpha = 0x80;
    public int textColor = 0xFFFFFFFF;
    public int headingColor = 0xFF55FFFF;
    public boolean useTabKeys = false;
    public int customX = 0;
    public int customY = 0;

    public static PlayerInfoConfig get() {
        return instance;
    }

    /** Reads the saved file; a missing or unreadable one gives the defaults. */
    public static void load() {
        try (Reader reader = Files.newBufferedReader(FILE)) {
            PlayerInfoConfig loaded = GSON.fromJson(reader, PlayerInfoConfig.class);
            instance = loaded != null ? loaded : new PlayerInfoConfig();
        } catch (Exception e) {
            instance = new PlayerInfoConfig();
        }
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(instance, writer);
            }
        } catch (IOException e) {
            PlayerInfoMod.LOGGER.error("[PlayerInfo] Could not save {}", FILE, e);
        }
    }

    /**
     * Puts the defaults back into the same instance, which open screens keep, and saves them.
     */
    public static void reset() {
        PlayerInfoConfig defaults = new PlayerInfoConfig();
        try {
            for (Field field : PlayerInfoConfig.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.set(instance, field.get(defaults));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        save();
    }

    /** Returns {x, y} of the panel's top-left corner. */
    public int[] getHudXY(int screenW, int screenH, int panelW, int panelH) {
        return switch (position) {
            case TOP_LEFT -> new int[]{MARGIN, MARGIN};
            case TOP_RIGHT -> new int[]{screenW - panelW - MARGIN, MARGIN};
            case BOTTOM_LEFT -> new int[]{MARGIN, screenH - panelH - MARGIN};
            case BOTTOM_RIGHT -> new int[]{screenW - panelW - MARGIN, screenH - panelH - MARGIN};
            case CUSTOM -> new int[]{customX, customY};
        };
    }

    /** bgAlpha as the alpha byte over black. */
    public int getBgColor() {
        return (bgAlpha & 0xFF) << 24;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHeadingColor() {
        return headingColor;
    }

    /** Binds the radial menu to a random letter key, A to Z. */
    public void randomizeKeys() {
        keyRadial = GLFW.GLFW_KEY_A + ThreadLocalRandom.current().nextInt(26);
    }
}
