// Plain stand-in of Minecraft's BlockTags for running the mod here.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = key("mineable/pickaxe");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = key("mineable/shovel");
    public static final TagKey<Block> DIRT = key("dirt");
    public static final TagKey<Block> NEEDS_IRON_TOOL = key("needs_iron_tool");
    public static final TagKey<Block> NEEDS_DIAMOND_TOOL = key("needs_diamond_tool");
    public static final TagKey<Block> BEACON_BASE_BLOCKS = key("beacon_base_blocks");
    public static final TagKey<Block> BLOCKS_MOTION_NO_LEAVES = key("blocks_motion_no_leaves");
    public static final TagKey<Block> ORES = key("ores");

    private BlockTags() {
    }

    private static TagKey<Block> key(String name) {
        return TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
    }
}
