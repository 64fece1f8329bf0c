// Stand-in for the game's GUI: the open screen, and how a screen is opened.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    /** Replaces the open screen; a new one is initialised at the GUI size, then AFTER_INIT runs. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen == null) return;
        int width = minecraft.getWindow().width();
        int height = minecraft.getWindow().height();
        screen.init(minecraft, width, height);
        ScreenEvents.AFTER_INIT.listeners().forEach(l -> l.afterInit(minecraft, screen, width, height));
    }
}
