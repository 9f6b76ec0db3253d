// Stand-in for Minecraft's EntityType (intermediary class_1299).
package net.minecraft;

public class class_1299<T extends class_1309> {
    public interface class_4049<T extends class_1309> {
        T create(class_1299<T> type, class_1937 world);
    }

    final class_4049<T> factory;
    final class_1311 group;
    float width;
    float height;
    public String name;
    /**
     * Default attributes live on the type here, whereas the game keeps them in a separate
     * registry; class_1309 refuses to build an entity while this is null.
     */
    public class_5132 attributes;

    class_1299(class_4049<T> factory, class_1311 group) {
        this.factory = factory;
        this.group = group;
    }

    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    public static class class_1300<T extends class_1309> {
        private final class_1299<T> type;

        private class_1300(class_1299<T> type) {
            this.type = type;
        }

        public static <T extends class_1309> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) {
            return new class_1300<>(new class_1299<>(factory, group));
        }

        public class_1300<T> method_17687(float width, float height) {
            type.width = width;
            type.height = height;
            return this;
        }

        /**
         * The builder fills in one type object from the start, so this sets its name and returns
         * that same instance; the game's builder creates the type only at this step.
         */
        public class_1299<T> method_5905(String name) {
            type.name = name;
            return type;
        }
    }
}
