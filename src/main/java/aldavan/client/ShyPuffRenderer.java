/*
 * Renders puffs through GeckoLib with ShyPuffModel and sizes each one by its growth progress.
 * Before the model is drawn, preRender scales the pose stack uniformly and then hands off to
 * GeckoLib's own preRender.
 */
package aldavan.client;

import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import aldavan.AldaVanMod;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class ShyPuffRenderer extends GeoEntityRenderer<AldaVanMod.ShyPuffEntity> {
    public ShyPuffRenderer(class_5617.class_5618 context) {
        super(context, new ShyPuffModel());
        this.field_4673 = 0.45F;
    }

    @Override
    public void preRender(
            class_4587 poseStack,
            AldaVanMod.ShyPuffEntity animatable,
            BakedGeoModel model,
            class_4597 bufferSource,
            class_4588 buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        float growth = animatable.getGrowthProgress();
        // Smoothstep of the growth progress, mapped onto a scale of 0.65 to 2.45
        float scale = 0.65F + (2.45F - 0.65F) * (growth * growth * (3.0F - 2.0F * growth));
        // The scale goes onto the pose stack before the superclass call, so the model rendered
        // afterward with this stack takes it. For example, growth 0.5 gives a smoothstep of 0.5
        // and a scale of 0.65 + 1.8 × 0.5 = 1.55, while growth 0 gives 0.65 and growth 1 gives
        // 2.45. Growth is not clamped here, so values outside 0 to 1 push the scale past that
        // range.
        poseStack.method_22905(scale, scale, scale);
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight,
                packedOverlay, red, green, blue, alpha);
    }
}
