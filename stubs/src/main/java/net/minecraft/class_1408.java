// Stand-in for Minecraft's EntityNavigation (intermediary class_1408): straight lines, no obstacles.
package net.minecraft;

public class class_1408 {
    private final class_1642 mob;
    public class_2338 destination;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speed;

    class_1408(class_1642 mob) {
        this.mob = mob;
    }

    public boolean method_6335(class_1309 entity, double speed) {
        return method_6337(entity.x, entity.y, entity.z, speed);
    }

    /**
     * Accepts any target at once and always returns true; no path is searched, and the mob walks
     * straight toward the target through solid blocks.
     */
    public boolean method_6337(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.destination = class_2338.ofFloored(x, y, z);
        return true;
    }

    /**
     * The returned path reaches its target unless the target block itself is solid; the distance
     * argument is ignored.
     */
    public class_11 method_6352(double x, double y, double z, int distance) {
        return new class_11(!mob.method_37908().solidBlocks.contains(class_2338.ofFloored(x, y, z)));
    }

    void tick() {
        if (destination == null) {
            return;
        }
        double dx = targetX - mob.x;
        double dy = targetY - mob.y;
        double dz = targetZ - mob.z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Each tick moves the movement speed times the requested multiplier along a straight line.
        // With 0.23 and 1.0 the mob advances 0.23 blocks, and once the remaining distance is no
        // more than that, it lands exactly on the target and clears destination.
        double step = mob.method_5996(class_5134.field_23719).method_6194() * speed;
        if (distance <= step) {
            mob.setPos(targetX, targetY, targetZ);
            destination = null;
        } else {
            mob.setPos(mob.x + dx / distance * step, mob.y + dy / distance * step, mob.z + dz / distance * step);
        }
    }
}
