// Stand-in for Minecraft's LivingEntity, with Entity folded in (intermediary class_1309).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1309 {
    public final class_1299<?> type;
    protected final class_2945 field_6011 = new class_2945();
    private final class_1937 world;
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    public double x;
    public double y;
    public double z;
    private float health;

    protected class_1309(class_1299<?> type, class_1937 world) {
        if (type.attributes == null) {
            throw new IllegalStateException("No default attributes for " + type.name);
        }
        this.type = type;
        this.world = world;
        // Each entity gets its own attribute instances copied from the type's defaults. Health
        // starts at the field_23716 base value, and method_5693 runs last, before any subclass
        // field initialisers.
        type.attributes.values().forEach((attribute, value) -> attributes.put(attribute, new class_1324(value)));
        this.health = (float) method_5996(class_5134.field_23716).method_6194();
        method_5693();
    }

    protected void method_5693() {
    }

    public void method_5773() {
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean method_5805() {
        return health > 0;
    }

    public class_2338 method_24515() {
        return class_2338.ofFloored(x, y, z);
    }

    public class_238 method_5829() {
        double half = type.width / 2;
        return new class_238(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public double method_5858(class_1309 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public class_1937 method_37908() {
        return world;
    }

    /**
     * Sounds are only recorded in the world's list along with their source, volume and pitch are
     * ignored, and a null sound is dropped.
     */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        if (sound != null) {
            world.sounds.add(new class_1937.Sound(sound, this));
        }
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.get(attribute);
    }

    /**
     * Line of sight is sampled every tenth of a block between the two entities' feet, endpoints
     * included, and is checked against solidBlocks only. At distance 5 that gives 51 steps and 52
     * samples. The game instead casts a ray between eye positions.
     */
    public boolean method_6057(class_1309 other) {
        int steps = (int) (Math.sqrt(method_5858(other)) * 10) + 1;
        for (int i = 0; i <= steps; i++) {
            double f = (double) i / steps;
            if (world.solidBlocks.contains(class_2338.ofFloored(x + (other.x - x) * f, y + (other.y - y) * f, z + (other.z - z) * f))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Damage is subtracted as given, with no armour or invulnerability time, and the call always
     * reports success. A killing blow here plays the hurt sound and then the death sound, where
     * the game plays only the death sound.
     */
    public boolean method_5643(class_1282 source, float amount) {
        health -= amount;
        method_5783(method_6011(source), 1.0F, 1.0F);
        if (health <= 0) {
            method_5783(method_6002(), 1.0F, 1.0F);
        }
        return true;
    }

    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    protected class_3414 method_6002() {
        return null;
    }
}
