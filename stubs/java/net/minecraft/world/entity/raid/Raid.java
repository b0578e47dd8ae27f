// Plain stand-in of Minecraft's Raid for running the mod here: a raid at a centre with its state.
package net.minecraft.world.entity.raid;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BannerPattern;
import net.minecraft.world.level.block.entity.BannerPatternLayers;
import net.minecraft.world.level.block.entity.BannerPatterns;

public class Raid {
    public enum Status { ONGOING, VICTORY, LOSS, STOPPED }

    private final BlockPos center;
    private Status status = Status.ONGOING;

    public Raid(BlockPos center) {
        this.center = center;
    }

    public BlockPos getCenter() {
        return center;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** An ongoing raid whose centre is no village any more stops. */
    public void tick(ServerLevel level) {
        // Minecraft's tick also spawns waves, handles bad omen and decides victory or loss; the
        // stub only stops a raid.
        if (status == Status.ONGOING && !level.isVillage(center)) {
            status = Status.STOPPED;
        }
    }

    public boolean isStopped() {
        return status == Status.STOPPED;
    }

    public boolean isActive() {
        return status == Status.ONGOING;
    }

    /**
     * A stopped raid counts as over in this stub, while Minecraft's isOver is true only for
     * victory or loss.
     */
    public boolean isOver() {
        return status != Status.ONGOING;
    }

    public boolean isVictory() {
        return status == Status.VICTORY;
    }

    public boolean isLoss() {
        return status == Status.LOSS;
    }

    /** The ominous banner: a white banner with the illagers' eight layers (colours are not kept here). */
    public static ItemStack getOminousBannerInstance(HolderGetter<BannerPattern> patterns) {
        // Minecraft's ominous banner also gets its item name and rarity; the stub sets only the
        // pattern layers.
        ItemStack banner = new ItemStack(Items.WHITE_BANNER);
        banner.set(DataComponents.BANNER_PATTERNS, new BannerPatternLayers(List.of(
                layer(patterns, BannerPatterns.RHOMBUS_MIDDLE),
                layer(patterns, BannerPatterns.STRIPE_BOTTOM),
                layer(patterns, BannerPatterns.STRIPE_CENTER),
                layer(patterns, BannerPatterns.BORDER),
                layer(patterns, BannerPatterns.STRIPE_MIDDLE),
                layer(patterns, BannerPatterns.HALF_HORIZONTAL),
                layer(patterns, BannerPatterns.CIRCLE_MIDDLE),
                layer(patterns, BannerPatterns.BORDER))));
        return banner;
    }

    private static BannerPatternLayers.Layer layer(HolderGetter<BannerPattern> patterns,
            net.minecraft.resources.ResourceKey<BannerPattern> key) {
        return new BannerPatternLayers.Layer(patterns.getOrThrow(key));
    }
}
