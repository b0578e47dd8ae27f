// Plain stand-in of the game's resource manager for running the mod here: reads data and assets JSON from the
// classpath (the mod's resources, the generated resources and the stand-in's own).
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.common.conditions.ICondition;

public final class DataResources {
    private DataResources() {
    }

    /** Every classpath entry that is a folder or a jar. */
    public static List<Path> roots() {
        List<Path> roots = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(Path.of(entry));
            }
        }
        // a launcher running the game in its own class loader (Maven's exec:java) leaves it out of java.class.path
        if (DataResources.class.getClassLoader() instanceof java.net.URLClassLoader loader) {
            for (java.net.URL url : loader.getURLs()) {
                Path path = Path.of(java.net.URI.create(url.toString()));
                if (!roots.contains(path)) {
                    roots.add(path);
                }
            }
        }
        return roots;
    }

    /** Every resource path (with '/' separators) under the classpath folders. */
    public static List<String> folderEntries(Path root) {
        if (!Files.isDirectory(root)) {
            return List.of();
        }
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The JSON files of data/&lt;namespace&gt;/&lt;folder&gt;/&lt;path&gt;.json (type "data") or assets/..., keyed by
     * namespace:path; files met later on the classpath are listed after earlier ones, and the stand-in game's own
     * files (under vanilla/) before the mod's within one classpath folder. A file whose "neoforge:conditions" don't
     * all hold is left out.
     */
    public static Map<Identifier, List<JsonElement>> list(String type, String folder) {
        Map<Identifier, List<JsonElement>> found = new TreeMap<>();
        for (Path root : roots()) {
            List<String> names = new ArrayList<>(folderEntries(root));
            if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                        names.add(e.nextElement().getName());
                    }
                } catch (IOException e) {
                    continue;
                }
            }
            names.sort(java.util.Comparator.comparing(n -> !n.startsWith("vanilla/")));
            for (String name : names) {
                // the stand-in game's own data pack lies under vanilla/, so the mod's files at the same paths add to it
                String[] parts = (name.startsWith("vanilla/") ? name.substring(8) : name).split("/", 3);
                String prefix = folder + "/";
                if (parts.length == 3 && parts[0].equals(type) && parts[2].startsWith(prefix) && name.endsWith(".json")) {
                    String path = parts[2].substring(prefix.length(), parts[2].length() - 5);
                    Identifier id = Identifier.tryParse(parts[1] + ":" + path);
                    JsonElement json = read(root, name);
                    if (id != null && json != null && conditionsHold(json)) {
                        found.computeIfAbsent(id, k -> new ArrayList<>()).add(json);
                    }
                }
            }
        }
        return found;
    }

    private static boolean conditionsHold(JsonElement json) {
        JsonElement conditions = json.isJsonObject() ? json.getAsJsonObject().get("neoforge:conditions") : null;
        return conditions == null || ICondition.LIST_CODEC.parse(JsonOps.INSTANCE, conditions).result()
                .filter(list -> list.stream().allMatch(c -> c.test(ICondition.IContext.EMPTY))).isPresent();
    }

    private static JsonElement read(Path root, String name) {
        try (InputStream in = Files.isDirectory(root) ? Files.newInputStream(root.resolve(name))
                : DataResources.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
