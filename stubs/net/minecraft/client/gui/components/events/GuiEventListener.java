// Stand-in for the game's GuiEventListener: something on a screen that takes clicks.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    boolean mouseClicked(MouseButtonEvent event, boolean doubleClick);
}
