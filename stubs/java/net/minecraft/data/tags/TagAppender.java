// Plain stand-in of Minecraft's TagAppender for running the mod here: adds entries to a tag by key.
package net.minecraft.data.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagBuilder;
import net.minecraft.tags.TagKey;

public class TagAppender<T> {
    private final TagBuilder builder;

    public TagAppender(TagBuilder builder) {
        this.builder = builder;
    }

    public TagAppender<T> add(ResourceKey<T> key) {
        builder.addElement(key.identifier());
        return this;
    }

    public TagAppender<T> addTag(TagKey<T> tag) {
        builder.addTag(tag.location());
        return this;
    }
}
