// Stand-in for Minecraft's EntityRendererFactory (intermediary class_5617).
package net.minecraft;

public interface class_5617<T extends class_1309> {
    class_897<T> create(class_5618 context);

    class class_5618 {
    }
}
