// Stand-in for Minecraft's Path (intermediary class_11).
package net.minecraft;

public record class_11(boolean reachesTarget) {
    public boolean method_21655() {
        return reachesTarget;
    }
}
