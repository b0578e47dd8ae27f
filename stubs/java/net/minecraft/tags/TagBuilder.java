// Plain stand-in of Minecraft's TagBuilder for running the mod here: a tag file's entries in order.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class TagBuilder {
    private final List<String> entries = new ArrayList<>();

    public static TagBuilder create() {
        return new TagBuilder();
    }

    public TagBuilder addElement(Identifier id) {
        entries.add(id.toString());
        return this;
    }

    /** A nested tag, written "#namespace:path". */
    public TagBuilder addTag(Identifier id) {
        entries.add("#" + id);
        return this;
    }

    public List<String> build() {
        return List.copyOf(entries);
    }
}
