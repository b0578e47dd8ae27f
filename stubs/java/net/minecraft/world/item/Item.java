// Plain stand-in of Minecraft's Item for running the mod here.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantable;
import net.minecraft.world.item.enchantment.Repairable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final Map<DataComponentType<?>, Object> components;
    private final String descriptionId;

    public Item(Properties properties) {
        this.components = Map.copyOf(properties.components);
        ResourceKey<Item> id = properties.id;
        // An item built without an id gets a placeholder description key in this stub, where
        // Minecraft fails with an exception.
        this.descriptionId = id == null ? "item.unregistered"
                : id.identifier().toLanguageKey(properties.blockDescription ? "block" : "item");
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** The components every stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() {
        return components;
    }

    public int getDefaultMaxStackSize() {
        return (Integer) components.getOrDefault(DataComponents.MAX_STACK_SIZE, 64);
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** What a tooltip may look up: the level it is shown in. */
    public record TooltipContext(Level level) {
        /**
         * Minecraft's TooltipContext also offers registries, tick rate and map data; the stub's
         * holds only the level.
         */
        public static TooltipContext of(Level level) {
            return new TooltipContext(level);
        }
    }

    public Holder<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();
        private ResourceKey<Item> id;
        private boolean blockDescription;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            blockDescription = true;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int size) {
            return component(DataComponents.MAX_STACK_SIZE, size);
        }

        public Properties durability(int maxDamage) {
            component(DataComponents.MAX_DAMAGE, maxDamage);
            component(DataComponents.DAMAGE, 0);
            return stacksTo(1);
        }

        public Properties enchantable(int value) {
            return component(DataComponents.ENCHANTABLE, new Enchantable(value));
        }

        public Properties repairable(TagKey<Item> items) {
            return component(DataComponents.REPAIRABLE, new Repairable(items));
        }

        /** A tool of the material: its durability, repair items and enchantability. */
        private Properties tool(ToolMaterial material) {
            return durability(material.durability()).repairable(material.repairItems())
                    .enchantable(material.enchantmentValue());
        }

        /**
         * This and the five methods below ignore the attack damage and speed and add no tool
         * component or attribute modifiers as Minecraft does; they only apply the material's
         * durability, repair tag and enchantability.
         */
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material);
        }

        public Properties spear(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material);
        }

        public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material);
        }

        public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material);
        }

        public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material);
        }

        public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
            return tool(material);
        }
    }
}
