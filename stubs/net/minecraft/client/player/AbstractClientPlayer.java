// Stand-in for the game's player as a client sees it.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(String name) {
        super(name);
    }
}
