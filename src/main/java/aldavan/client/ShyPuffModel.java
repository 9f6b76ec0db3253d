/*
 * Picks the GeckoLib resources for a puff each time they are asked for. Geometry and texture
 * switch on the enraged state, and the texture also depends on whether the puff is a shadow puff.
 * Every puff shares one animation file.
 */
package aldavan.client;

import net.minecraft.class_2960;

import aldavan.AldaVanMod;

import software.bernie.geckolib.model.GeoModel;

public final class ShyPuffModel extends GeoModel<AldaVanMod.ShyPuffEntity> {
    @Override
    public class_2960 getModelResource(AldaVanMod.ShyPuffEntity object) {
        return AldaVanMod.id(object.isEnraged()
                ? "geo/shy_puff_angry.geo.json"
                : "geo/shy_puff.geo.json");
    }

    @Override
    public class_2960 getTextureResource(AldaVanMod.ShyPuffEntity object) {
        // Shadow puffs take their own calm and angry texture pair, and any other puff falls
        // through to the shy textures below.
        if (object instanceof AldaVanMod.ShadowPuffEntity) {
            return AldaVanMod.id(object.isEnraged()
                    ? "textures/entity/shadow_puff_angry.png"
                    : "textures/entity/shadow_puff.png");
        }
        return AldaVanMod.id(object.isEnraged()
                ? "textures/entity/shy_puff_angry.png"
                : "textures/entity/shy_puff.png");
    }

    @Override
    public class_2960 getAnimationResource(AldaVanMod.ShyPuffEntity animatable) {
        return AldaVanMod.id("animations/shy_puff.animation.json");
    }
}
