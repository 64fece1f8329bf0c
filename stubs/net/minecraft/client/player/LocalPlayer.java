// Stand-in for the game's local player, the one the client plays.
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(String name) {
        super(name);
    }
}
