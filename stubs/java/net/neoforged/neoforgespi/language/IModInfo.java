// Plain stand-in of NeoForge's IModInfo for running the mod here.
package net.neoforged.neoforgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    /** The version; only its text is read. */
    Object getVersion();
}
