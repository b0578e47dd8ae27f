// Plain stand-in of Minecraft's MutableComponent for running the mod here.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    /**
     * Only s and % placeholders match here, so others such as %d pass through as plain text;
     * Minecraft treats other letters as a format error and then shows the whole translated string
     * unformatted.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static Map<String, String> language;
    /** The literal text, or the translation key when args is not null. */
    private final String text;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return withColor(format.getColor());
    }

    public MutableComponent withColor(int rgb) {
        return withStyle(s -> s.withColor(rgb));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public void visit(BiConsumer<Style, String> out, Style parent) {
        Style own = style.applyTo(parent);
        if (args == null) {
            out.accept(own, text);
        } else {
            // %s takes the next argument, %2$s the second, %% is a percent sign; a missing key shows itself.
            String format = translate(text);
            Matcher m = ARG.matcher(format);
            int from = 0;
            int next = 0;
            while (m.find()) {
                out.accept(own, format.substring(from, m.start()));
                from = m.end();
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                if (m.group(2).equals("%")) {
                    out.accept(own, "%");
                } else if (index < args.length && args[index] instanceof Component arg) {
                    arg.visit(out, own);
                } else {
                    out.accept(own, index < args.length ? String.valueOf(args[index]) : m.group());
                }
            }
            out.accept(own, format.substring(from));
        }
        siblings.forEach(s -> s.visit(out, own));
    }

    private static synchronized String translate(String key) {
        if (language == null) {
            language = new HashMap<>();
            try {
                // Only assets folders on the file system are read, so lang files packed inside
                // jars are skipped, and only en_us is loaded; Minecraft resolves keys through the
                // language selected in the game.
                for (URL assets : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    if (assets.getProtocol().equals("file")) {
                        try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                            for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                                try (InputStreamReader in = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                                    JsonParser.parseReader(in).getAsJsonObject().entrySet()
                                            .forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                                }
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return language.getOrDefault(key, key);
    }
}
