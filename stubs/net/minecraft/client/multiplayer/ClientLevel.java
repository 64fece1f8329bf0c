// Stand-in for the game's client world: its players, its dimension, and one biome for every place.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel {
    private final List<AbstractClientPlayer> players = new ArrayList<>();
    private final ResourceKey<ClientLevel> dimension;
    private final Holder<Biome> biome;

    public ClientLevel(ResourceKey<ClientLevel> dimension, Holder<Biome> biome) {
        this.dimension = dimension;
        this.biome = biome;
    }

    public List<AbstractClientPlayer> players() {
        return players;
    }

    public ResourceKey<ClientLevel> dimension() {
        return dimension;
    }

    /**
     * Any position gets the one biome passed in, whereas the game looks biomes up by position.
     */
    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }
}
