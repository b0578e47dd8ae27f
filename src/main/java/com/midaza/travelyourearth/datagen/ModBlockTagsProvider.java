/*
 * Assigns the mod's ruby, glass and earth blocks to vanilla, NeoForge common and mod block tags,
 * which decide the tool each needs, the minimum tool tier and which ore and storage groups they
 * join. Each block is referenced by the resource key that ModBlocks.getRK returns, and some tags
 * nest others so shared groups inherit the mod's lists.
 */
package com.midaza.travelyourearth.datagen;

import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.tags.ModTags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.common.data.BlockTagsProvider;

public class ModBlockTagsProvider extends BlockTagsProvider {

    public ModBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        super(output, lookupProvider, "travelyourearth");
    }

    @Override
    protected void addTags(HolderLookup.Provider registries) {
        tag(BlockTags.MINEABLE_WITH_PICKAXE)
                .add(ModBlocks.getRK(ModBlocks.RUBY_BLOCK.get()))
                .add(ModBlocks.getRK(ModBlocks.RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.DEEPSLATE_RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.HARDENED_GLASS.get()))
                .add(ModBlocks.getRK(ModBlocks.EARTH_BLOCK.get()));

        tag(BlockTags.MINEABLE_WITH_SHOVEL)
                .add(ModBlocks.getRK(ModBlocks.EARTH_DIRT.get()))
                .add(ModBlocks.getRK(ModBlocks.EARTH_GRASS.get()));

        tag(BlockTags.DIRT)
                .add(ModBlocks.getRK(ModBlocks.EARTH_DIRT.get()))
                .add(ModBlocks.getRK(ModBlocks.EARTH_GRASS.get()));

        // Combined with the pickaxe tag above, this makes ruby blocks, both ruby ores and hardened
        // glass drop only when mined with an iron or better pickaxe, while the earth block needs a
        // pickaxe but no tier.
        tag(BlockTags.NEEDS_IRON_TOOL)
                .add(ModBlocks.getRK(ModBlocks.RUBY_BLOCK.get()))
                .add(ModBlocks.getRK(ModBlocks.RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.DEEPSLATE_RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.HARDENED_GLASS.get()));

        tag(BlockTags.BEACON_BASE_BLOCKS)
                .add(ModBlocks.getRK(ModBlocks.RUBY_BLOCK.get()));

        // Lists the blocks a tool tier naming this tag cannot harvest; borrowing the whole diamond
        // requirement list leaves such a tool able to mine iron-tier blocks like ruby ore, but
        // nothing that needs diamond.
        tag(ModTags.Blocks.INCORRECT_FOR_RUBY_TOOL)
                .addTag(BlockTags.NEEDS_DIAMOND_TOOL);

        tag(BlockTags.BLOCKS_MOTION_NO_LEAVES)
                .add(ModBlocks.getRK(ModBlocks.RUBY_BLOCK.get()))
                .add(ModBlocks.getRK(ModBlocks.HARDENED_GLASS.get()))
                .add(ModBlocks.getRK(ModBlocks.EARTH_BLOCK.get()))
                .add(ModBlocks.getRK(ModBlocks.EARTH_DIRT.get()))
                .add(ModBlocks.getRK(ModBlocks.EARTH_GRASS.get()));

        tag(BlockTags.ORES)
                .add(ModBlocks.getRK(ModBlocks.RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.DEEPSLATE_RUBY_ORE.get()));

        tag(ModTags.Blocks.ORES_RUBY)
                .add(ModBlocks.getRK(ModBlocks.RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.DEEPSLATE_RUBY_ORE.get()));

        // Nests the ruby ore tag instead of listing blocks again, so a block added to ORES_RUBY
        // also joins the common ores tag; the storage blocks below work the same way.
        tag(Tags.Blocks.ORES)
                .addTag(ModTags.Blocks.ORES_RUBY);

        tag(Tags.Blocks.ORES_IN_GROUND_STONE)
                .add(ModBlocks.getRK(ModBlocks.RUBY_ORE.get()));

        tag(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)
                .add(ModBlocks.getRK(ModBlocks.DEEPSLATE_RUBY_ORE.get()));

        tag(Tags.Blocks.ORE_RATES_SINGULAR)
                .add(ModBlocks.getRK(ModBlocks.RUBY_ORE.get()))
                .add(ModBlocks.getRK(ModBlocks.DEEPSLATE_RUBY_ORE.get()));

        tag(ModTags.Blocks.STORAGE_BLOCKS_RUBY)
                .add(ModBlocks.getRK(ModBlocks.RUBY_BLOCK.get()));

        tag(Tags.Blocks.STORAGE_BLOCKS)
                .addTag(ModTags.Blocks.STORAGE_BLOCKS_RUBY);
    }
}
