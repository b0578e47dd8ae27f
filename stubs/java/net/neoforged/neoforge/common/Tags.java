// Plain stand-in of NeoForge's Tags for running the mod here: common ("c") tag keys.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {
    }

    /**
     * Declares only five common block tag keys, while NeoForge's Tags.Blocks defines many more.
     */
    public static final class Blocks {
        public static final TagKey<Block> ORES = key("ores");
        public static final TagKey<Block> ORES_IN_GROUND_STONE = key("ores_in_ground/stone");
        public static final TagKey<Block> ORES_IN_GROUND_DEEPSLATE = key("ores_in_ground/deepslate");
        public static final TagKey<Block> ORE_RATES_SINGULAR = key("ore_rates/singular");
        public static final TagKey<Block> STORAGE_BLOCKS = key("storage_blocks");

        private Blocks() {
        }

        private static TagKey<Block> key(String name) {
            return TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", name));
        }
    }
}
