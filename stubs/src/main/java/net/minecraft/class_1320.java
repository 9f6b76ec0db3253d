// Stand-in for Minecraft's EntityAttribute (intermediary class_1320).
package net.minecraft;

public final class class_1320 {
}
