// Plain stand-in of Minecraft's VillagerData for running the mod here: type, profession and level (1 to 5).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public record VillagerData(Holder<VillagerType> type, Holder<VillagerProfession> profession, int level) {
    /** The trade experience at which each level starts: novice, apprentice, journeyman, expert, master. */
    private static final int[] LEVEL_XP = {0, 10, 70, 150, 250};

    public static VillagerData of(ResourceKey<VillagerType> type, ResourceKey<VillagerProfession> profession, int level) {
        return new VillagerData(BuiltInRegistries.VILLAGER_TYPE.getOrThrow(type),
                BuiltInRegistries.VILLAGER_PROFESSION.getOrThrow(profession), level);
    }

    public VillagerData withLevel(int level) {
        return new VillagerData(type, profession, level);
    }

    public static boolean canLevelUp(int level) {
        return level >= 1 && level < 5;
    }

    /** The experience that reaches the level after this one. */
    public static int getMaxXpPerLevel(int level) {
        return canLevelUp(level) ? LEVEL_XP[level] : 0;
    }
}
