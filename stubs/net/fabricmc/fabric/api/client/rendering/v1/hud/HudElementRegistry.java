// Stand-in for the loader's API: HUD elements that the game draws each frame, in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /** What the game stand-in draws. */
    public static Map<Identifier, HudElement> elements() {
        return ELEMENTS;
    }

    public interface HudElement {
        void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
    }
}
