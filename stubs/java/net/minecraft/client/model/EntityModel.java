// Plain stand-in of Minecraft's EntityModel for running the mod here (no geometry is drawn).
package net.minecraft.client.model;

public abstract class EntityModel<S> {}
