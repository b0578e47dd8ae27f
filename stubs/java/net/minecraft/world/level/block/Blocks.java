// Plain stand-in of Minecraft's Blocks for running the mod here: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Bell, bone block and trial spawner are plain Blocks with default properties here, unlike
 * Minecraft, which gives them their own classes and properties.
 */
public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block BELL = register("bell");
    public static final Block BONE_BLOCK = register("bone_block");
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone");
    public static final Block TRIAL_SPAWNER = register("trial_spawner");
    public static final NoteBlock NOTE_BLOCK = register("note_block", NoteBlock::new);
    public static final Block DECORATED_POT = register("decorated_pot", DecoratedPotBlock::new);

    private Blocks() {
    }

    private static Block register(String name) {
        return register(name, Block::new);
    }

    private static <B extends Block> B register(String name, java.util.function.Function<BlockBehaviour.Properties, B> factory) {
        ResourceKey<Block> key = ResourceKey.create(BuiltInRegistries.BLOCK.key(), Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(BlockBehaviour.Properties.of().setId(key)));
    }
}
