/*
 * Registers two creature types and their three sounds, and loads their two movement speeds from a
 * small JSON config file. The file is read before the attributes are registered, and it is then
 * rewritten with the values in effect. Each creature locks onto a nearby player and walks straight
 * at it while it can see it. Once sight is lost it follows a trail of positions that the player
 * passed through. Standing close to a player enrages it for a fixed span: it swells, hits harder
 * and moves faster, then calms and waits out a cooldown before it can be enraged again.
 */
package aldavan;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1311;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_5575;
import net.minecraft.class_7923;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class AldaVanMod implements ModInitializer {
    public static final String MOD_ID = "noctara_creatures";
    private static final double DEFAULT_SMALL_SPEED = 0.23;
    private static final double DEFAULT_ENRAGED_SPEED = 0.36;
    /**
     * Set once by loadConfig and read by createAttributes and updateEnragedAttributes, so each
     * stays in the range (0, 2] or keeps its default.
     */
    public static double smallSpeed = DEFAULT_SMALL_SPEED;
    public static double enragedSpeed = DEFAULT_ENRAGED_SPEED;
    public static final class_3414 SHY_PUFF_PASSIVE = class_3414.method_47908(id("entity.shy_puff.passive"));
    public static final class_3414 SHY_PUFF_DEATH = class_3414.method_47908(id("entity.shy_puff.death"));
    public static final class_3414 SHY_PUFF_AGGRO = class_3414.method_47908(id("entity.shy_puff.aggro"));
    /**
     * Built and registered when the class loads, before onInitialize runs. Both types use the same
     * builder settings apart from their constructor, including the 0.9 by 1.1 dimensions.
     */
    public static final class_1299<ShyPuffEntity> SHY_PUFF = class_2378.method_10230(class_7923.field_41177, id("shy_puff"), class_1299.class_1300.method_5903(ShyPuffEntity::new, class_1311.field_6302).method_17687(0.9F, 1.1F).method_5905("shy_puff"));
    public static final class_1299<ShadowPuffEntity> SHADOW_PUFF = class_2378.method_10230(class_7923.field_41177, id("shadow_puff"), class_1299.class_1300.method_5903(ShadowPuffEntity::new, class_1311.field_6302).method_17687(0.9F, 1.1F).method_5905("shadow_puff"));

    public void onInitialize() {
        // The config must be loaded first, because createAttributes copies smallSpeed into the
        // base attributes it builds.
        loadConfig();
        class_2378.method_10230(class_7923.field_41172, id("entity.shy_puff.passive"), SHY_PUFF_PASSIVE);
        class_2378.method_10230(class_7923.field_41172, id("entity.shy_puff.death"), SHY_PUFF_DEATH);
        class_2378.method_10230(class_7923.field_41172, id("entity.shy_puff.aggro"), SHY_PUFF_AGGRO);
        FabricDefaultAttributeRegistry.register(SHY_PUFF, ShyPuffEntity.createAttributes());
        // The shadow type reuses the shy type's attribute set unchanged.
        FabricDefaultAttributeRegistry.register(SHADOW_PUFF, ShyPuffEntity.createAttributes());
    }

    public static class_2960 id(String path) {
        return class_2960.method_43902(MOD_ID, path);
    }

    /**
     * A missing or unreadable file leaves the text empty, so both keys fall back to their
     * defaults. A failure to write the file back is ignored, and the values already loaded stay in
     * effect.
     */
    private static void loadConfig() {
        Path configPath = FabricLoader.getInstance().getConfigDir().resolve("noctara-creatures.json");
        String raw = "";
        if (Files.exists(configPath)) {
            try {
                raw = Files.readString(configPath);
            } catch (IOException | RuntimeException ignored) {
                raw = "";
            }
        }

        smallSpeed = readSpeed(raw, "smallSpeed", DEFAULT_SMALL_SPEED);
        enragedSpeed = readSpeed(raw, "enragedSpeed", DEFAULT_ENRAGED_SPEED);

        // Rewrite the config so it always contains the effective values
        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, "{\n  \"smallSpeed\": " + smallSpeed + ",\n  \"enragedSpeed\": " + enragedSpeed + "\n}\n");
        } catch (IOException ignored) {
        }
    }

    /**
     * Takes the first digits-and-dots run after the quoted key. "0.3" gives 0.3, while "1.2.3"
     * fails to parse and gives the default. A value with a leading minus does not match at all,
     * and 0 or 5 fall outside (0, 2], so each of these also returns the default.
     */
    private static double readSpeed(String raw, String key, double defaultValue) {
        Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*([0-9.]+)").matcher(raw);
        if (!matcher.find()) {
            return defaultValue;
        }
        double parsed;
        try {
            parsed = Double.parseDouble(matcher.group(1));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
        return parsed > 0.0 && parsed <= 2.0 ? parsed : defaultValue;
    }

    public static class ShyPuffEntity extends class_1642 implements GeoEntity {
        /**
         * Synced through the entity's tracked data. ENRAGED starts false and GROWTH starts at 0
         * via method_5693.
         */
        private static final class_2940<Boolean> ENRAGED;
        private static final class_2940<Integer> GROWTH;
        private final AnimatableInstanceCache cache;
        /**
         * Cleared by setEnraged so that updateEnragedAttributes applies new values only after a
         * state change. It starts false, so the first update also applies the calm values.
         */
        private boolean attributesUpdated;
        private int enragedTicks;
        private int calmCooldownTicks;
        private int pathRefreshTicks;
        private int scentRecordTicks;
        // Positions the locked target has passed through, oldest first
        private final List<class_2338> scentTrail;
        /**
         * Kept apart from the target set through method_5980, which updateChasePath clears
         * whenever sight is lost. This is what lets the chase continue along the scent trail.
         */
        private class_1309 lockedTarget;

        public ShyPuffEntity(class_1299<? extends ShyPuffEntity> entityType, class_1937 world) {
            super(entityType, world);
            this.cache = GeckoLibUtil.createInstanceCache(this);
            this.scentTrail = new ArrayList<>();
        }

        public static class_5132.class_5133 createAttributes() {
            return class_1642.method_26940().method_26868(class_5134.field_23716, 28.0).method_26868(class_5134.field_23719, AldaVanMod.smallSpeed).method_26868(class_5134.field_23721, 4.0).method_26868(class_5134.field_23717, 34.0);
        }

        protected void method_5693() {
            super.method_5693();
            this.field_6011.method_12784(ENRAGED, false);
            this.field_6011.method_12784(GROWTH, 0);
        }

        /**
         * Order per call: drop an invalid lock or advance the chase, count down the cooldown, then
         * decide the rage state and apply growth and attributes from it. A lock is taken at 10
         * blocks, but rage needs a player within 2.4 blocks and an expired cooldown. It can also
         * come from the current target being within a squared distance of 5.76, the square of 2.4,
         * and that second route ignores the cooldown.
         */
        public void method_5773() {
            super.method_5773();
            if (!this.method_37908().field_9236) {
                if (!this.hasValidLockedTarget()) {
                    this.lockedTarget = null;
                    this.scentTrail.clear();
                    this.method_5980(null);
                } else {
                    this.updateChasePath();
                }

                if (this.calmCooldownTicks > 0) {
                    --this.calmCooldownTicks;
                }

                if (!this.isEnraged()) {
                    if (this.lockedTarget == null) {
                        class_1657 nearbyPlayer = this.getNearbyPlayer(10.0);
                        if (nearbyPlayer != null) {
                            this.lockTarget(nearbyPlayer);
                        }
                    }

                    class_1657 nearbyPlayer = this.getNearbyPlayer(2.4);
                    if (nearbyPlayer != null && this.calmCooldownTicks <= 0) {
                        this.lockTarget(nearbyPlayer);
                        this.setEnraged(true);
                        // 160 calls of rage are followed by 80 calls of cooldown before the
                        // 2.4-block player check can enrage it again.
                        this.enragedTicks = 160;
                    } else if (this.method_5642() != null && this.method_5858(this.method_5642()) < 5.76) {
                        this.setEnraged(true);
                        this.enragedTicks = 160;
                    }
                } else if (--this.enragedTicks <= 0) {
                    this.setEnraged(false);
                    this.calmCooldownTicks = 80;
                }

                this.updateGrowth();
                this.updateEnragedAttributes();
            }
        }

        protected boolean method_7212() {
            return false;
        }

        protected class_3414 method_5994() {
            return AldaVanMod.SHY_PUFF_PASSIVE;
        }

        protected class_3414 method_6011(class_1282 source) {
            return AldaVanMod.SHY_PUFF_PASSIVE;
        }

        protected class_3414 method_6002() {
            return AldaVanMod.SHY_PUFF_DEATH;
        }

        public boolean isEnraged() {
            return this.field_6011.method_12789(ENRAGED);
        }

        /**
         * GROWTH stays between 0 and 20, so this returns 0.0 to 1.0. For example, a value of 10
         * gives 0.5.
         */
        public float getGrowthProgress() {
            return this.field_6011.method_12789(GROWTH) / 20.0F;
        }

        private void setEnraged(boolean enraged) {
            boolean wasEnraged = this.isEnraged();
            this.field_6011.method_12778(ENRAGED, enraged);
            // The aggro sound plays only on a change from calm to enraged, not when rage is set
            // again while already active.
            if (enraged && !wasEnraged) {
                this.method_5783(AldaVanMod.SHY_PUFF_AGGRO, 1.25F, 0.9F);
            }

            this.attributesUpdated = false;
        }

        /**
         * Growth rises by 1 per call while enraged, so it reaches 20 after 20 of the 160 rage
         * calls. It falls by 2 while calm, taking 10 calls to get from 20 back to 0, which is well
         * inside the 80-call cooldown.
         */
        private void updateGrowth() {
            int growth = this.field_6011.method_12789(GROWTH);
            if (this.isEnraged() && growth < 20) {
                this.field_6011.method_12778(GROWTH, growth + 1);
            } else if (!this.isEnraged() && growth > 0) {
                this.field_6011.method_12778(GROWTH, growth - 2);
            }

        }

        private void updateEnragedAttributes() {
            if (!this.attributesUpdated) {
                boolean enraged = this.isEnraged();
                this.method_5996(class_5134.field_23719).method_6192(enraged ? AldaVanMod.enragedSpeed : AldaVanMod.smallSpeed);
                // Switches field_23721 between 9 and the base 4 that createAttributes also sets.
                this.method_5996(class_5134.field_23721).method_6192(enraged ? 9.0 : 4.0);
                this.attributesUpdated = true;
            }
        }

        /**
         * Restarts the trail at the target's current position and zeroes pathRefreshTicks, so the
         * next updateChasePath call plans a route at once.
         */
        private void lockTarget(class_1309 target) {
            this.lockedTarget = target;
            this.method_5980(target);
            this.pathRefreshTicks = 0;
            this.scentRecordTicks = 0;
            this.scentTrail.clear();
            this.recordScentPoint(true);
        }

        /**
         * A lock is dropped once method_5805 is false for the target, or once a locked player
         * matches isIgnoredPlayer.
         */
        private boolean hasValidLockedTarget() {
            if (this.lockedTarget != null && this.lockedTarget.method_5805()) {
                return !(this.lockedTarget instanceof class_1657) || !this.isIgnoredPlayer((class_1657)this.lockedTarget);
            } else {
                return false;
            }
        }

        // Chases the target directly when visible, otherwise follows the scent trail
        private void updateChasePath() {
            this.recordScentPoint(false);
            // After a refresh the counter is set to 5, so a new route is planned on every sixth
            // call.
            if (this.pathRefreshTicks > 0) {
                --this.pathRefreshTicks;
            } else {
                double paceSpeed = this.isEnraged() ? 1.25 : 1.05;
                if (this.method_6057(this.lockedTarget)) {
                    this.method_5980(this.lockedTarget);
                    this.method_5942().method_6335(this.lockedTarget, paceSpeed);
                } else {
                    this.method_5980(null);
                    class_2338 nextScentPoint = this.getNextReachableScentPoint();
                    if (nextScentPoint != null) {
                        this.method_5942().method_6337(nextScentPoint.method_10263() + 0.5, nextScentPoint.method_10264(), nextScentPoint.method_10260() + 0.5, paceSpeed);
                    }
                }

                this.pathRefreshTicks = 5;
            }
        }

        /**
         * Because of the post-increment, a point is recorded every third call while the target is
         * visible and every fifth call otherwise. A point is added only if it lies at least
         * squared distance 4 from the last one: (2,0,0) after (0,0,0) is added, while (1,1,1), at
         * distance 3, is skipped.
         */
        private void recordScentPoint(boolean force) {
            if (this.lockedTarget != null) {
                int interval = this.method_6057(this.lockedTarget) ? 2 : 4;
                if (force || this.scentRecordTicks++ >= interval) {
                    this.scentRecordTicks = 0;
                    class_2338 targetPos = this.lockedTarget.method_24515();
                    if (this.scentTrail.isEmpty() || blockDistanceSquared(this.scentTrail.get(this.scentTrail.size() - 1), targetPos) >= 4) {
                        this.scentTrail.add(targetPos);
                    }

                }
            }
        }

        private class_2338 getNextReachableScentPoint() {
            class_2338 ownPos = this.method_24515();

            // Drop trail points already reached, keeping at least one
            while(this.scentTrail.size() > 1 && blockDistanceSquared(ownPos, this.scentTrail.get(0)) <= 4) {
                this.scentTrail.remove(0);
            }

            for(int index = 0; index < this.scentTrail.size(); ++index) {
                class_2338 scentPos = this.scentTrail.get(index);
                if (this.canReachScent(scentPos)) {
                    if (index > 0) {
                        // Points ahead of the first reachable one are removed so that later
                        // searches start from it.
                        this.scentTrail.subList(0, index).clear();
                    }

                    return scentPos;
                }
            }

            // When no trail point has a usable path, it tries the target's own block. If that
            // fails it returns null, and updateChasePath then leaves the current navigation as it
            // is.
            class_2338 targetPos = this.lockedTarget.method_24515();
            return this.canReachScent(targetPos) ? targetPos : null;
        }

        private boolean canReachScent(class_2338 pos) {
            // Aims at the block's centre in x and z. A point counts only if a path exists and
            // method_21655 accepts it.
            class_11 path = this.method_5942().method_6352(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, 1);
            return path != null && path.method_21655();
        }

        private static int blockDistanceSquared(class_2338 a, class_2338 b) {
            int dx = a.method_10263() - b.method_10263();
            int dy = a.method_10264() - b.method_10264();
            int dz = a.method_10260() - b.method_10260();
            return dx * dx + dy * dy + dz * dz;
        }

        private class_1657 getNearbyPlayer(double range) {
            // Takes the first match in the area around the entity's bounding box. No distance sort
            // is done, so it may not be the nearest player.
            List<class_1657> players = this.method_37908().method_18023(class_5575.method_31795(class_1657.class), this.method_5829().method_1014(range), (player) -> !this.isIgnoredPlayer(player));
            return players.isEmpty() ? null : players.get(0);
        }

        private boolean isIgnoredPlayer(class_1657 player) {
            return player.method_7325() || player.method_7337();
        }

        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        }

        public AnimatableInstanceCache getAnimatableInstanceCache() {
            return this.cache;
        }

        static {
            ENRAGED = class_2945.method_12791(ShyPuffEntity.class, class_2943.field_13323);
            GROWTH = class_2945.method_12791(ShyPuffEntity.class, class_2943.field_13327);
        }
    }

    /**
     * Adds nothing to ShyPuffEntity, so it behaves identically and differs only by being
     * registered as its own type with its own id.
     */
    public static final class ShadowPuffEntity extends ShyPuffEntity {
        public ShadowPuffEntity(class_1299<? extends ShadowPuffEntity> entityType, class_1937 world) {
            super(entityType, world);
        }
    }
}
