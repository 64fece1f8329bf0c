// Stand-in for the game's Entity: a position, a rotation and the states a run sets.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    public double x;
    public double y;
    public double z;
    /** Degrees: yRot 0 looks toward +Z (south), 180 toward -Z (north); xRot 90 looks down. */
    public float yRot;
    public float xRot;
    public boolean alive = true;
    public boolean onFire;
    public boolean shiftKeyDown;
    public boolean swimming;
    public boolean sprinting;
    public boolean glowing;
    public int airSupply = 300;

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, y + 1.62, z);
    }

    /** The unit vector the entity looks along. */
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot);
        double pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The horizontal direction nearest to where the entity looks. */
    public Direction getDirection() {
        Direction[] byQuarterTurn = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
        return byQuarterTurn[Math.floorMod(Math.round(yRot / 90f), 4)];
    }

    public AABB getBoundingBox() {
        return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3);
    }

    public boolean isAlive() {
        return alive;
    }

    public boolean isOnFire() {
        return onFire;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isCurrentlyGlowing() {
        return glowing;
    }

    public int getAirSupply() {
        return airSupply;
    }
}
