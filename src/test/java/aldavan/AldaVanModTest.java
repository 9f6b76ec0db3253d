/*
 * Runs the mod end to end on the stub platform. Before each test, a fresh temporary game directory
 * goes to the loader, load(true) runs the mod's main and then client entrypoints, and a shy puff
 * is created and added to a new world at the origin. Tests then place players, tick the world and
 * check registries, the config file, targets, tracked state, attribute values, recorded sounds and
 * renderer output.
 */
package aldavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_4587;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import aldavan.AldaVanMod.ShyPuffEntity;
import aldavan.client.ShyPuffRenderer;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

class AldaVanModTest {
    @TempDir
    Path gameDir;
    class_1937 world = new class_1937(false);
    ShyPuffEntity puff;

    @BeforeEach
    void load() throws Exception {
        // Set before loading, since the mod reads and writes its config file under this
        // directory's config folder while loading.
        FabricLoader.getInstance().gameDir = gameDir;
        // Tests that call load again rerun every entrypoint; the registries overwrite their
        // entries, and the puff below takes whatever speeds the latest load read.
        FabricLoader.getInstance().load(true);
        puff = AldaVanMod.SHY_PUFF.method_5883(world);
        world.method_8649(puff);
    }

    /**
     * Players stand at y 0 like the puff, so distances are horizontal; only entities added to the
     * world can be found by world queries.
     */
    private class_1657 player(double x, double z) {
        class_1657 player = new class_1657(world);
        player.setPos(x, 0, z);
        world.method_8649(player);
        return player;
    }

    // Ticks the world; a pinned puff is put back at the origin before each tick.
    private void tick(int ticks, boolean pinned) {
        for (int i = 0; i < ticks; i++) {
            if (pinned) {
                puff.setPos(0, 0, 0);
            }
            world.tick();
        }
    }

    private static double value(class_1309 entity, class_1320 attribute) {
        return entity.method_5996(attribute).method_6194();
    }

    @Test
    void loadingRegistersTypesSoundsAttributesAndRenderers() {
        for (String sound : List.of("passive", "death", "aggro")) {
            // Each sound id must resolve in the sound registry to an event carrying the same id.
            assertEquals(AldaVanMod.id("entity.shy_puff." + sound), class_7923.field_41172.get(AldaVanMod.id("entity.shy_puff." + sound)).id());
        }
        for (class_1299<?> type : List.of(AldaVanMod.SHY_PUFF, AldaVanMod.SHADOW_PUFF)) {
            // Types are registered under the mod namespace with their builder name; creating one
            // would throw if no default attributes had been registered.
            assertSame(type, class_7923.field_41177.get(AldaVanMod.id(type.name)));
            class_1309 created = type.method_5883(world);
            // Values are in the order field_23716, field_23719, field_23721, field_23717; the
            // second follows the configured smallSpeed.
            assertEquals(List.of(28.0, AldaVanMod.smallSpeed, 4.0, 34.0), List.of(value(created, class_5134.field_23716),
                    value(created, class_5134.field_23719), value(created, class_5134.field_23721), value(created, class_5134.field_23717)));
            assertInstanceOf(ShyPuffRenderer.class, EntityRendererRegistry.create(type));
        }
    }

    @Test
    void configDefaultsAreWrittenAndValidSpeedsAreReadAndRewritten() throws Exception {
        Path file = gameDir.resolve("config/noctara-creatures.json");
        assertEquals(List.of(0.23, 0.36), List.of(AldaVanMod.smallSpeed, AldaVanMod.enragedSpeed));
        assertEquals("{\n  \"smallSpeed\": 0.23,\n  \"enragedSpeed\": 0.36\n}\n", Files.readString(file));
        // Reordered keys, an integer and an unknown key: the rewrite below keeps only the two
        // speeds, in fixed order, with 2 written as 2.0.
        Files.writeString(file, "{\"enragedSpeed\": 2, \"smallSpeed\": 0.5, \"other\": 1}");
        load();
        assertEquals(List.of(0.5, 2.0), List.of(AldaVanMod.smallSpeed, AldaVanMod.enragedSpeed));
        assertEquals("{\n  \"smallSpeed\": 0.5,\n  \"enragedSpeed\": 2.0\n}\n", Files.readString(file));
        assertEquals(0.5, value(puff, class_5134.field_23719));
    }

    @Test
    void configSpeedsOutsideTheRuleFallBackAsReadSpeedStates() throws Exception {
        // Each case rewrites the file with smallSpeed alone; 0, 2.5, -0.5 and a malformed number
        // all yield the default 0.23, while 1e-3 yields 1.0. Map order does not matter, because
        // each case reloads its own file.
        for (Map.Entry<String, Double> entry : Map.of("0", 0.23, "2.5", 0.23, "-0.5", 0.23, "1.2.3", 0.23, "1e-3", 1.0).entrySet()) {
            Files.writeString(gameDir.resolve("config/noctara-creatures.json"), "{\"smallSpeed\": " + entry.getKey() + "}");
            load();
            assertEquals(entry.getValue(), AldaVanMod.smallSpeed, entry.getKey());
        }
    }

    @Test
    void survivalPlayerWithinTenBlocksIsChasedUntilItDiesOrTurnsCreative() {
        // The creative and spectator players, each 5 blocks away, are not chosen; the survival
        // player at 12 blocks is ignored until it is moved to 9.
        player(5, 0).creative = true;
        player(-5, 0).spectator = true;
        class_1657 player = player(0, 12);
        tick(2, false);
        assertNull(puff.method_5642());
        player.setPos(0, 0, 9);
        tick(10, false);
        assertSame(player, puff.method_5642());
        assertTrue(puff.z > 1.5, "moved toward the player");
        player.creative = true;
        tick(1, false);
        assertNull(puff.method_5642());
        player.creative = false;
        tick(1, false);
        assertSame(player, puff.method_5642());
        // 100 damage kills the 20-health player, the next tick removes it from the world before
        // the puff ticks, and the target is dropped.
        player.method_5643(new class_1282(), 100);
        tick(1, false);
        assertNull(puff.method_5642());
    }

    @Test
    void closePlayerEnragesForAWhileThenCooldownBlocksTheProximityTrigger() {
        // Distance 2 enrages the puff on the first tick, when growth is 0.05; growth is 1.0 by
        // tick 20. Rage lasts through tick 160 and ends at 161, restoring smallSpeed and attack
        // 4.0, and growth is 0 by tick 170. The player at distance 3 stays in the proximity box,
        // yet the puff stays calm through tick 240 and enrages again only at tick 241, with one
        // aggro sound heard before that.
        class_1657 player = player(2, 0);
        tick(1, true);
        assertEquals(List.of(true, 0.05F, AldaVanMod.enragedSpeed, 9.0), List.of(puff.isEnraged(), puff.getGrowthProgress(),
                value(puff, class_5134.field_23719), value(puff, class_5134.field_23721)));
        // Farther than 2.4 blocks, yet inside the puff's box expanded by 2.4: only the proximity trigger sees it.
        player.setPos(3, 0, 0);
        tick(19, true);
        assertEquals(1.0F, puff.getGrowthProgress());
        tick(140, true);
        assertEquals(List.of(true, 1.0F), List.of(puff.isEnraged(), puff.getGrowthProgress()));
        tick(1, true);
        assertEquals(List.of(false, AldaVanMod.smallSpeed, 4.0), List.of(puff.isEnraged(),
                value(puff, class_5134.field_23719), value(puff, class_5134.field_23721)));
        tick(9, true);
        assertEquals(0.0F, puff.getGrowthProgress());
        tick(70, true);
        assertFalse(puff.isEnraged());
        assertEquals(1, world.sounds.stream().filter(sound -> sound.event() == AldaVanMod.SHY_PUFF_AGGRO).count());
        tick(1, true);
        assertTrue(puff.isEnraged());
    }

    @Test
    void outOfSightThePuffHeadsForTheOldestReachableScentPoint() {
        class_1657 player = player(4, 0);
        tick(2, false);
        player.setPos(4, 0, 6);
        tick(2, false);
        player.setPos(8, 0, 6);
        tick(3, false);
        // The trail holds (4, 0, 0), made unreachable here, (4, 0, 6) and (8, 0, 6); a wall hides the player.
        player.setPos(12, 0, 6);
        // The stub navigator's path probe fails only when the target block is solid, which rules
        // out the oldest point; the row along z 3 from x -10 to 20 is the wall.
        world.solidBlocks.add(new class_2338(4, 0, 0));
        for (int x = -10; x <= 20; x++) {
            world.solidBlocks.add(new class_2338(x, 0, 3));
        }
        tick(1, false);
        assertNull(puff.method_5642());
        assertEquals(new class_2338(4, 0, 6), puff.method_5942().destination);
    }

    @Test
    void ambientHurtAndDeathSoundsAreTheModsEvents() {
        // The 80th tick gives one ambient sound. Hurt sounds arrive as the passive event: the
        // 10-damage hit adds one, and the lethal hit adds another before the death sound, since
        // the stub plays both on a killing blow.
        tick(class_1642.AMBIENT_INTERVAL, false);
        puff.method_5643(new class_1282(), 10);
        puff.method_5643(new class_1282(), 100);
        assertFalse(puff.method_5805());
        assertEquals(List.of(AldaVanMod.SHY_PUFF_PASSIVE, AldaVanMod.SHY_PUFF_PASSIVE, AldaVanMod.SHY_PUFF_PASSIVE, AldaVanMod.SHY_PUFF_DEATH),
                world.sounds.stream().map(class_1937.Sound::event).toList());
    }

    @Test
    void rendererLoadsWhatTheModelNamesAndScalesWithGrowth() {
        for (class_1299<? extends ShyPuffEntity> type : List.of(AldaVanMod.SHY_PUFF, AldaVanMod.SHADOW_PUFF)) {
            world = new class_1937(false);
            puff = type.method_5883(world);
            world.method_8649(puff);
            assertRendered(type, "geo/shy_puff.geo.json", "textures/entity/" + type.name + ".png", 0.65F);
            player(1, 0);
            // A player one block away enrages the puff, and twenty ticks bring full growth and
            // with it the angry model and texture.
            tick(20, false);
            assertRendered(type, "geo/shy_puff_angry.geo.json", "textures/entity/" + type.name + "_angry.png", 2.45F);
        }
    }

    /**
     * Renders one frame with no vertex consumers. It then checks the loaded ids in model, texture,
     * animation order, the scale pushed onto the matrices, and a 0.45 shadow radius whatever the
     * growth.
     */
    private void assertRendered(class_1299<? extends ShyPuffEntity> type, String model, String texture, float scale) {
        class_897<ShyPuffEntity> renderer = EntityRendererRegistry.create(type);
        class_4587 matrices = new class_4587();
        renderer.method_3936(puff, 0.0F, 1.0F, matrices, null, 0);
        assertEquals(List.of(AldaVanMod.id(model), AldaVanMod.id(texture), AldaVanMod.id("animations/shy_puff.animation.json")),
                ((GeoEntityRenderer<?>) renderer).loaded);
        assertEquals(scale, matrices.scaleX, 1e-5F);
        assertEquals(0.45F, renderer.field_4673);
    }
}
