// Stand-in for the game's player list entry: latency and game mode.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final int latency;
    private final GameType gameMode;

    public PlayerInfo(int latency, GameType gameMode) {
        this.latency = latency;
        this.gameMode = gameMode;
    }

    public int getLatency() {
        return latency;
    }

    public GameType getGameMode() {
        return gameMode;
    }
}
