// Plain stand-in of Minecraft's Component for running the mod here: text made of a literal or a translation
// (resolved from assets/*/lang/en_us.json on the classpath) with a style and appended siblings.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }

    MutableComponent copy();

    /** Hands each piece of text, with its style merged onto the parent's, to the consumer, in order. */
    void visit(BiConsumer<Style, String> out, Style parent);

    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece), Style.EMPTY);
        return text.toString();
    }
}
