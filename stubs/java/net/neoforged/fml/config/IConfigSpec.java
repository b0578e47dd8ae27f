// Plain stand-in of NeoForge's IConfigSpec for running the mod here.
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
    /** Binds the spec to its TOML file, reading saved values and writing the file back. */
    void load(Path file);
}
