/*
 * Registers seven simple blocks through one block register, and in this file gives an item only to
 * the ruby block. strength(hardness, resistance) sets how long a block takes to break and how well
 * it stands up to explosions. requiresCorrectToolForDrops makes the four ruby and glass blocks
 * drop nothing unless they are mined with a suitable tool.
 */
package com.midaza.travelyourearth.block;

import com.midaza.travelyourearth.item.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Blocks of this mod.
 */
public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("travelyourearth");

    public static final DeferredBlock<Block> RUBY_BLOCK = BLOCKS.registerSimpleBlock("ruby_block",
            p -> p.strength(5.0f, 6.0f).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> RUBY_ORE = BLOCKS.registerSimpleBlock("ruby_ore",
            p -> p.strength(3.0f, 3.0f).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> DEEPSLATE_RUBY_ORE = BLOCKS.registerSimpleBlock("deepslate_ruby_ore",
            p -> p.strength(4.5f, 3.0f).requiresCorrectToolForDrops());
    /**
     * Blast resistance 1200, against 3 to 6 for the other blocks here.
     */
    public static final DeferredBlock<Block> HARDENED_GLASS = BLOCKS.registerSimpleBlock("hardened_glass",
            p -> p.strength(5.0f, 1200.0f).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> EARTH_BLOCK = BLOCKS.registerSimpleBlock("earth_block",
            p -> p.strength(1.5f, 6.0f));
    /**
     * strength with one argument uses the same value for hardness and resistance, here 0.5 for
     * both.
     */
    public static final DeferredBlock<Block> EARTH_DIRT = BLOCKS.registerSimpleBlock("earth_dirt",
            p -> p.strength(0.5f));
    public static final DeferredBlock<Block> EARTH_GRASS = BLOCKS.registerSimpleBlock("earth_grass",
            p -> p.strength(0.6f));

    static {
        // The ruby block is a price in trades, so it needs an item.
        ModItems.ITEMS.registerSimpleBlockItem(RUBY_BLOCK);
    }

    /**
     * orElseThrow throws NoSuchElementException for a block missing from the block registry, so
     * call this only after registration has run.
     */
    public static ResourceKey<Block> getRK(Block block) {
        return BuiltInRegistries.BLOCK.getResourceKey(block).orElseThrow();
    }

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
