// Stand-in for Minecraft's World (intermediary class_1937).
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class class_1937 {
    public record Sound(class_3414 event, class_1309 entity) {
    }

    public final boolean field_9236;
    public final Set<class_2338> solidBlocks = new HashSet<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final List<class_1309> entities = new ArrayList<>();

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    public boolean method_8649(class_1309 entity) {
        return entities.add(entity);
    }

    // Dead entities leave the world at once (the game keeps them for a death animation first).
    public void tick() {
        entities.removeIf(entity -> !entity.method_5805());
        // Entities tick from a copy, so any added during a tick first run on the next one, and an
        // entity killed mid-tick still finishes this pass.
        for (class_1309 entity : List.copyOf(entities)) {
            entity.method_5773();
        }
    }

    /**
     * Scans every entity rather than looking up nearby sections. It keeps those of the filter's
     * class whose box overlaps the given one with positive volume, so touching faces do not count.
     */
    public <T extends class_1309> List<T> method_18023(class_5575<class_1309, T> filter, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(filter.type()::isInstance).map(filter.type()::cast)
                .filter(entity -> entity.method_5829().intersects(box) && predicate.test(entity)).toList();
    }
}
