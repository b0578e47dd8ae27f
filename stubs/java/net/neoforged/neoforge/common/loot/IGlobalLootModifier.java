// Plain stand-in of NeoForge's IGlobalLootModifier for running the mod here.
package net.neoforged.neoforge.common.loot;

import com.mojang.serialization.MapCodec;

public interface IGlobalLootModifier {
    MapCodec<? extends IGlobalLootModifier> codec();
}
