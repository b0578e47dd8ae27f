// Plain stand-in of Minecraft's CachedOutput for running the mod here.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

public interface CachedOutput {
    /** Writes the file unless it already holds exactly these bytes. */
    CachedOutput NO_CACHE = (path, data) -> {
        if (!Files.isRegularFile(path) || !Arrays.equals(Files.readAllBytes(path), data)) {
            Files.createDirectories(path.getParent());
            Files.write(path, data);
        }
    };

    void writeIfNeeded(Path path, byte[] data) throws IOException;
}
