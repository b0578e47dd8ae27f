// Plain stand-in of Minecraft's ServerData for running the mod here: a server of the server list.
package net.minecraft.client.multiplayer;

public record ServerData(String name, String ip) {
}
