// Plain stand-in of Minecraft's MinecraftServer for running the mod here: a server with one overworld, built from the loaded mod.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public class MinecraftServer {
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerLevel overworld;
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();

    public MinecraftServer() {
        if (!ModLoader.isLoaded()) { // a client's integrated server runs with the client's mod
            ModLoader.load(Dist.DEDICATED_SERVER);
        }
        advancements.load();
        overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /** One server tick: the overworld ticks. */
    public void tick() {
        overworld.tick();
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }
}
