// Stand-in for Fabric Loader's FabricLoader: reads each fabric.mod.json on the classpath and calls its entrypoints.
package net.fabricmc.loader.api;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    /**
     * The real loader fixes the game directory at launch, but here it is a public field that tests
     * and Main set before loading; the default empty path means the working directory.
     */
    public Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    /**
     * Unlike the real loader, this may be called repeatedly, and each call reruns every
     * entrypoint; all main entrypoints across mods run before any client one.
     */
    public void load(boolean client) throws Exception {
        ClassLoader classLoader = FabricLoader.class.getClassLoader();
        List<JsonObject> entrypoints = new ArrayList<>();
        for (URL url : Collections.list(classLoader.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                entrypoints.add(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints"));
            }
        }
        for (String kind : client ? List.of("main", "client") : List.of("main")) {
            for (JsonObject mod : entrypoints) {
                for (JsonElement name : mod != null && mod.has(kind) ? mod.getAsJsonArray(kind) : List.<JsonElement>of()) {
                    // Only class names with a no-argument constructor work here. The real loader
                    // also accepts field and method references and language adapters, and checks
                    // the entrypoint interface rather than failing on the cast.
                    Object instance = Class.forName(name.getAsString(), true, classLoader).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) {
                        ((ModInitializer) instance).onInitialize();
                    } else {
                        ((ClientModInitializer) instance).onInitializeClient();
                    }
                }
            }
        }
    }
}
