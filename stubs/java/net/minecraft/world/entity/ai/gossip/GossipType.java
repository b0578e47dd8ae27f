// Plain stand-in of Minecraft's GossipType for running the mod here: each kind's weight in reputation and cap.
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
    MAJOR_NEGATIVE(-5, 100),
    MINOR_NEGATIVE(-1, 200),
    MINOR_POSITIVE(1, 200),
    MAJOR_POSITIVE(5, 20),
    TRADING(1, 25);

    public final int weight;
    public final int max;

    GossipType(int weight, int max) {
        this.weight = weight;
        this.max = max;
    }
}
