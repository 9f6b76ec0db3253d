// Stand-in for Minecraft's MatrixStack (intermediary class_4587): keeps only its scale.
package net.minecraft;

public class class_4587 {
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float scaleZ = 1.0F;

    public void method_22905(float x, float y, float z) {
        scaleX *= x;
        scaleY *= y;
        scaleZ *= z;
    }
}
