// Plain stand-in of Minecraft's EntityTypes for running the mod here: vanilla entity types the mod names here.
package net.minecraft.world.entity;

public final class EntityTypes {
    /** The desert skeleton; it has no stand-in entity, so it is only named (spawner data, tags). */
    public static final EntityType<?> PARCHED = EntityType.<Entity>register("parched", null);

    private EntityTypes() {
    }
}
