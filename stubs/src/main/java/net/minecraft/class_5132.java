// Stand-in for Minecraft's DefaultAttributeContainer (intermediary class_5132).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public record class_5132(Map<class_1320, Double> values) {
    public static class class_5133 {
        private final Map<class_1320, Double> values = new HashMap<>();

        public class_5133 method_26868(class_1320 attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        /**
         * The values are copied, and the builder stays open to changes after build, which the
         * game's builder refuses.
         */
        public class_5132 build() {
            return new class_5132(Map.copyOf(values));
        }
    }
}
