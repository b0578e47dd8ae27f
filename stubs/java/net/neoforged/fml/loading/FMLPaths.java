// Plain stand-in of NeoForge's FMLPaths for running the mod here.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** The game directory: the system property travelyourearth.gameDir, else the working directory. */
    public Path get() {
        Path root = Path.of(System.getProperty("travelyourearth.gameDir", ".")).toAbsolutePath().normalize();
        return relative.isEmpty() ? root : root.resolve(relative);
    }
}
