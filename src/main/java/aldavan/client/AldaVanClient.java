/*
 * Client-side setup that hands both puff entity types to the same GeckoLib renderer.
 */
package aldavan.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;

import aldavan.AldaVanMod;

public final class AldaVanClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(AldaVanMod.SHY_PUFF, ShyPuffRenderer::new);
        // The shadow puff reuses the shy puff renderer, and its look differs through the texture
        // the model picks.
        EntityRendererRegistry.register(AldaVanMod.SHADOW_PUFF, ShyPuffRenderer::new);
    }
}
