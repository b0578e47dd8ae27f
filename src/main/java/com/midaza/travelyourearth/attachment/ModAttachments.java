package com.midaza.travelyourearth.attachment;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Data attachments used by TravelYourEarth. */
public class ModAttachments {
    /**
     * The types exist only after register has attached this to the mod event bus; reading the
     * suppliers earlier fails.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "travelyourearth");

    /** Illegal-trade data of a villager; saved and synced to clients. */
    public static final Supplier<AttachmentType<IllegalVillagerData>> ILLEGAL_VILLAGER = ATTACHMENT_TYPES.register(
            "illegal_villager",
            () -> AttachmentType.builder(() -> IllegalVillagerData.NOT_ROLLED)
                    .serialize(IllegalVillagerData.MAP_CODEC)
                    .sync(IllegalVillagerData.STREAM_CODEC)
                    .build());

    /** The player the secret was revealed to, if any; synced but not saved. */
    public static final Supplier<AttachmentType<Optional<UUID>>> SECRET_REVEALED_TO =
            ATTACHMENT_TYPES.register("secret_revealed_to", () -> AttachmentType.<Optional<UUID>>builder(
                    Optional::empty)
                    .sync(ByteBufCodecs.optional(UUIDUtil.STREAM_CODEC))
                    .build());

    /** Chase state over the illegal trade - see {@link IllegalChaseData}. Saved, not synced. */
    public static final Supplier<AttachmentType<IllegalChaseData>> ILLEGAL_CHASE = ATTACHMENT_TYPES.register(
            "illegal_chase",
            () -> AttachmentType.builder(() -> IllegalChaseData.NONE)
                    .serialize(IllegalChaseData.MAP_CODEC)
                    .build());

    /** Proud-trafficker flag; synced but not saved. */
    public static final Supplier<AttachmentType<Boolean>> PROUD_TRAFFICKER = ATTACHMENT_TYPES.register(
            "proud_trafficker",
            () -> AttachmentType.builder(() -> Boolean.FALSE).sync(ByteBufCodecs.BOOL).build());

    /** How many savanna trades have been checked; a saved counter, not synced. */
    public static final Supplier<AttachmentType<Integer>> SAVANNA_TRADES_CHECKED = ATTACHMENT_TYPES.register(
            "savanna_trades_checked",
            () -> AttachmentType.builder(() -> 0).serialize(Codec.INT.fieldOf("checked")).build());

    /** Smuggler trader state as an integer; 0 by default, saved and synced. */
    public static final Supplier<AttachmentType<Integer>> SMUGGLER_TRADER = ATTACHMENT_TYPES.register(
            "smuggler_trader",
            () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("state"))
                    .sync(ByteBufCodecs.VAR_INT)
                    .build());

    /** Stored mobs as an item stack; empty by default, saved and not synced. */
    public static final Supplier<AttachmentType<ItemStack>> POT_MOBS = ATTACHMENT_TYPES.register(
            "pot_mobs",
            () -> AttachmentType.builder(() -> ItemStack.EMPTY)
                    .serialize(ItemStack.OPTIONAL_CODEC.fieldOf("mobs"))
                    .build());

    /**
     * Call once with the mod event bus during mod construction.
     */
    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
