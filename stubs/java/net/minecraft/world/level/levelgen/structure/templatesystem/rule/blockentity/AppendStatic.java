// Plain stand-in of Minecraft's AppendStatic for running the mod here: merges fixed data into the block entity.
package net.minecraft.world.level.levelgen.structure.templatesystem.rule.blockentity;

import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;

public record AppendStatic(CompoundTag tag) implements RuleBlockEntityModifier {
    static final MapCodec<AppendStatic> CODEC = CompoundTag.CODEC.fieldOf("data").xmap(AppendStatic::new, AppendStatic::tag);

    @Override
    public String type() {
        return "minecraft:append_static";
    }
}
