// Stand-in for GeckoLib 4's GeoEntityRenderer: loads the model's files and applies preRender, drawing nothing.
package software.bernie.geckolib.renderer;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_897;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends class_1309 & GeoEntity> extends class_897<T> {
    private final GeoModel<T> model;
    public List<class_2960> loaded = List.of();

    public GeoEntityRenderer(class_5617.class_5618 context, GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // Unlike GeckoLib, this stub draws nothing: it records the three resource ids in loaded
        // and throws if any file is absent from the model's class loader.
        loaded = List.of(model.getModelResource(entity), model.getTextureResource(entity), model.getAnimationResource(entity));
        for (class_2960 id : loaded) {
            String file = "assets/" + id.namespace() + "/" + id.path();
            if (model.getClass().getClassLoader().getResource(file) == null) {
                throw new IllegalStateException("Missing asset " + file);
            }
        }
        preRender(matrices, entity, new BakedGeoModel(), vertexConsumers, null, false, tickDelta, light, 0, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void preRender(class_4587 poseStack, T animatable, BakedGeoModel model, class_4597 bufferSource, class_4588 buffer,
            boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
    }
}
