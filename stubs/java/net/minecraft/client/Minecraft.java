// Plain stand-in of Minecraft's client for running the mod here: the one client with its screen, font, world and
// player (none until a world is joined), the server it plays on, tasks to run on the client thread, entity renderers
// and particles.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public Screen screen;
    /** The GUI size screens are laid out at. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    public ClientLevel level;
    public LocalPlayer player;
    public Entity crosshairPickEntity;
    public MinecraftServer singleplayerServer;
    public ServerData currentServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public EntityRenderDispatcher entityRenderDispatcher;

    /** Once the mod has loaded for the client: the renderers, then the mod's particle providers, modifiers and layers. */
    public void setUp(IEventBus modBus) {
        entityRenderDispatcher = new EntityRenderDispatcher();
        modBus.post(new RegisterParticleProvidersEvent(particleEngine));
        modBus.post(new RegisterRenderStateModifiersEvent(entityRenderDispatcher));
        modBus.post(new EntityRenderersEvent.AddLayers(entityRenderDispatcher));
    }

    /** One client tick: particles move and age. */
    public void tick() {
        particleEngine.tick();
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Queues a task for the client thread, which runs it in runAllTasks. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null;) {
            task.run();
        }
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }
}
