// Stand-in for Minecraft's ZombieEntity, with MobEntity folded in (intermediary class_1642).
package net.minecraft;

public class class_1642 extends class_1309 {
    public static final int AMBIENT_INTERVAL = 80;
    private final class_1408 navigation = new class_1408(this);
    private class_1309 target;
    private int ambientTicks;

    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    /**
     * Returns an empty builder, whereas the game's version already holds zombie defaults, so
     * callers must add every attribute they read.
     */
    public static class_5132.class_5133 method_26940() {
        return new class_5132.class_5133();
    }

    @Override
    public void method_5773() {
        navigation.tick();
        // Ambient sounds come on a fixed cycle, at ticks 80, 160 and so on, where the game rolls a
        // random chance; the base tick here does nothing but this and navigation.
        if (++ambientTicks % AMBIENT_INTERVAL == 0) {
            method_5783(method_5994(), 1.0F, 1.0F);
        }
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1309 method_5642() {
        return target;
    }

    public class_1408 method_5942() {
        return navigation;
    }

    protected boolean method_7212() {
        return true;
    }

    protected class_3414 method_5994() {
        return null;
    }
}
