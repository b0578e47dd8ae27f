// Plain stand-in of Minecraft's Activity for running the mod here.
package net.minecraft.world.entity.schedule;

/**
 * Only five of Minecraft's activities exist here, and none is registered.
 */
public final class Activity {
    public static final Activity IDLE = new Activity("idle");
    public static final Activity WORK = new Activity("work");
    public static final Activity PLAY = new Activity("play");
    public static final Activity REST = new Activity("rest");
    public static final Activity MEET = new Activity("meet");

    private final String name;

    private Activity(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
