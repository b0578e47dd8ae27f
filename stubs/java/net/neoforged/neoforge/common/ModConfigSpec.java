// Plain stand-in of NeoForge's ModConfigSpec for running the mod here: values kept in a night-config TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        values.forEach(v -> v.spec = this);
    }

    @Override
    public synchronized void load(Path path) {
        try {
            java.nio.file.Files.createDirectories(path.getParent());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (file != null) {
            file.close();
        }
        file = CommentedFileConfig.builder(path).sync().preserveInsertionOrder().build();
        file.load();
        for (ConfigValue<?> value : values) {
            Object saved = file.get(value.path);
            // A missing or invalid value, including an out-of-range int such as 150 for a range of
            // 0 to 100, is reset to its default here, whereas NeoForge clamps an out-of-range
            // number to the nearest bound.
            if (saved == null || !value.valid(saved)) {
                file.set(value.path, value.defaultValue);
            }
            if (value.comment != null) {
                file.setComment(value.path, value.comment);
            }
        }
        file.save();
    }

    public synchronized void save() {
        if (file != null) {
            file.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment == null ? null : " " + comment.replace("\n", "\n ");
            comment = null;
            values.add(value);
            return value;
        }

        private List<String> pathOf(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return full;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(pathOf(name), defaultValue));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(pathOf(name), defaultValue, v -> defaultValue.getClass().isInstance(v)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(pathOf(name), defaultValue, min, max));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        String comment;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        boolean valid(Object value) {
            return validator.test(value);
        }

        public T getDefault() {
            return defaultValue;
        }

        /** The loaded value, or the default before the config is loaded. */
        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            // NeoForge throws an IllegalStateException when a value is read before its config has
            // loaded; this stub returns the default instead.
            if (spec == null || spec.file == null) {
                return defaultValue;
            }
            Object value = spec.file.get(path);
            return value == null || !valid(value) ? defaultValue : (T) value;
        }

        public void set(T value) {
            if (spec == null || spec.file == null) {
                throw new IllegalStateException("Cannot set config value before config is loaded");
            }
            spec.file.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, v -> v instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, v -> v instanceof Integer i && i >= min && i <= max);
        }
    }
}
