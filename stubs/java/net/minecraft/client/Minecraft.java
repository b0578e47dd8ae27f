// Plain stand-in of Minecraft's client for running the mod here: the one client with its screen, font, world and
// player (none until a world is joined), the server it plays on, and tasks to run on the client thread.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final Gui gui = new Gui(this);
    public Screen screen;
    /** The GUI size screens are laid out at. */
    public int guiWidth = 427;
    public int guiHeight = 240;
    public Level level;
    public LocalPlayer player;
    public Entity crosshairPickEntity;
    public MinecraftServer singleplayerServer;
    private ServerData currentServer;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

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

    public void setCurrentServer(ServerData server) {
        currentServer = server;
    }
}
