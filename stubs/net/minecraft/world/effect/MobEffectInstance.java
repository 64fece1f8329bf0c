// Stand-in for the game's active effect on an entity.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showIcon;

    /** duration in ticks, -1 for infinite; amplifier 0 is level I. */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean showIcon) {
        this.effect = effect;
        // Nothing here counts the duration down, unlike the game's instance, which ticks it down.
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean showIcon() {
        return showIcon;
    }
}
