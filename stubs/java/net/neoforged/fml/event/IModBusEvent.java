// Plain stand-in of NeoForge's IModBusEvent for running the mod here.
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus rather than on the game bus. */
public interface IModBusEvent {
}
