// Stand-in for the game's KeyMapping: a key that counts its presses and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public enum Category { MISC }

    private final int key;
    private int clicks;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.key = key;
    }

    /** The GLFW key code it listens to. */
    public int key() {
        return key;
    }

    /** What the game stand-in calls when its key goes down or up; each press counts one click. */
    public void setDown(boolean down) {
        if (down && !this.down) clicks++;
        this.down = down;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public boolean isDown() {
        return down;
    }
}
