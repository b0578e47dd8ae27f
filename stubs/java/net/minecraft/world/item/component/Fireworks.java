// Plain stand-in of Minecraft's Fireworks component for running the mod here.
package net.minecraft.world.item.component;

import java.util.List;

public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
}
