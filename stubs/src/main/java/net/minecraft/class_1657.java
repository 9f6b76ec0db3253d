// Stand-in for Minecraft's PlayerEntity (intermediary class_1657).
package net.minecraft;

public class class_1657 extends class_1309 {
    private static final class_1299<class_1657> PLAYER = class_1299.class_1300.<class_1657>method_5903((type, world) -> new class_1657(world), null).method_17687(0.6F, 1.8F).method_5905("player");
    /**
     * Game modes are plain flags here, whereas the game derives creative and spectator from the
     * player's game mode.
     */
    public boolean creative;
    public boolean spectator;

    static {
        // The player type carries only a field_23716 default of 20, so every player made here
        // starts with 20 health.
        PLAYER.attributes = new class_5132.class_5133().method_26868(class_5134.field_23716, 20.0).build();
    }

    public class_1657(class_1937 world) {
        super(PLAYER, world);
    }

    public boolean method_7325() {
        return spectator;
    }

    public boolean method_7337() {
        return creative;
    }
}
