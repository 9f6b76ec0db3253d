// Stand-in for the game's launcher: loads the mods through their fabric.mod.json, then plays one short scene.
package net.minecraft;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class Main {
    // Where the player stands at a tick: {tick, x, z}, walked in straight lines between these.
    private static final double[][] WALK = {{0, 12, 0}, {50, 2.5, 0.5}, {80, 2.5, 0.5}, {86, 8.5, 0.5}, {94, 8.5, -8}, {100, 1, -8}, {240, 1, -8}};

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().gameDir = Path.of("run");
        FabricLoader.getInstance().load(true);
        Path config = FabricLoader.getInstance().getConfigDir().resolve("noctara-creatures.json");
        System.out.println(config + ": " + Files.readString(config).replaceAll("\\s+", " "));

        class_1937 world = new class_1937(false);
        List<class_1309> puffs = List.of(summon(world, "shy_puff", 0), summon(world, "shadow_puff", 2));
        List<class_897<class_1309>> renderers = puffs.stream().map(puff -> EntityRendererRegistry.<class_1309>create(puff.type)).toList();
        class_1657 player = new class_1657(world);
        world.method_8649(player);
        for (int x = -4; x <= 6; x++) {
            world.solidBlocks.add(new class_2338(x, 64, -4));
        }
        System.out.println("a survival player walks in from 12 blocks away, then hides behind a wall at z=-4, x=-4 to 6");
        // heard counts the recorded sounds already printed, and k is the WALK row the player is
        // heading for. k advances at most one row a tick, which is enough because rows are at
        // least one tick apart.
        for (int tick = 1, heard = 0, k = 1; tick <= 240; tick++) {
            k = tick > WALK[k][0] ? k + 1 : k;
            // Linear interpolation within the current segment: at tick 25, k is 1 and f is 25/50 =
            // 0.5, so x is 12 + (2.5 - 12) * 0.5 = 7.25 and z is 0.25; y stays 64, the height of
            // the puffs and the wall.
            double f = (tick - WALK[k - 1][0]) / (WALK[k][0] - WALK[k - 1][0]);
            player.setPos(WALK[k - 1][1] + (WALK[k][1] - WALK[k - 1][1]) * f, 64, WALK[k - 1][2] + (WALK[k][2] - WALK[k - 1][2]) * f);
            world.tick();
            // Only every 20th tick is reported, so the 240 ticks give twelve reports.
            if (tick % 20 != 0) {
                continue;
            }
            System.out.printf("tick %d: player at (%.1f, %.1f, %.1f)%n", tick, player.x, player.y, player.z);
            for (int i = 0; i < puffs.size(); i++) {
                class_1309 puff = puffs.get(i);
                // The first two tracked values, in the order they were started, are printed as
                // enraged and growth; this relies on the tracker keeping insertion order.
                List<Object> data = List.copyOf(puff.field_6011.values.values());
                // Lists only the sounds recorded since the last report that came from this puff.
                List<String> sounds = world.sounds.subList(heard, world.sounds.size()).stream()
                        .filter(sound -> sound.entity() == puff).map(sound -> sound.event().id().toString()).toList();
                System.out.printf("  %s at (%.1f, %.1f, %.1f): target %s, enraged %s, growth %s, speed %.2f, attack %.1f, sounds %s%n",
                        puff.type.name, puff.x, puff.y, puff.z, ((class_1642) puff).method_5642() != null, data.get(0), data.get(1),
                        puff.method_5996(class_5134.field_23719).method_6194(), puff.method_5996(class_5134.field_23721).method_6194(), sounds);
                class_897<class_1309> renderer = renderers.get(i);
                class_4587 matrices = new class_4587();
                // A fresh matrix stack shows just the scale the renderer itself applied.
                renderer.method_3936(puff, 0.0F, 1.0F, matrices, null, 0);
                System.out.printf("    drawn from %s at scale %.2f, shadow radius %.2f%n", ((GeoEntityRenderer<?>) renderer).loaded, matrices.scaleX, renderer.field_4673);
            }
            heard = world.sounds.size();
        }
    }

    private static class_1309 summon(class_1937 world, String name, double z) {
        // The type is looked up by id, so this works only after load has registered it; an unknown
        // id fails here with a NullPointerException.
        class_1309 puff = class_7923.field_41177.get(class_2960.method_43902("noctara_creatures", name)).method_5883(world);
        puff.setPos(0, 64, z);
        world.method_8649(puff);
        return puff;
    }
}
