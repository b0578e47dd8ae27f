/*
 * Checks that villager attachments keep their values through three paths: a full entity save and
 * load, the network stream codecs, and the map codec reading partial saved data. One server, made
 * before all tests, supplies the overworld in which villagers are created. Each test round-trips
 * values and compares them with equals, so the attachment types must compare by value.
 */
package com.midaza.travelyourearth.attachment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AttachmentsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void load() {
        server = new MinecraftServer();
    }

    @Test
    void attachmentsSurviveEntitySaveAndLoad() {
        UUID player = UUID.randomUUID();
        IllegalVillagerData data = IllegalVillagerData.NEW_ILLEGAL
                .withSecretUnlocked(List.of(new IllegalSlot(5, true, 12, 2), new IllegalSlot(3, false, 7, 0)), 900);
        IllegalChaseData chase = IllegalChaseData.NONE.withKnown(player).withWanted(4000, player).withShunnedUntil(99);
        Villager villager = EntityType.VILLAGER.create(server.overworld());
        villager.setData(ModAttachments.ILLEGAL_VILLAGER, data);
        villager.setData(ModAttachments.ILLEGAL_CHASE, chase);
        villager.setData(ModAttachments.SAVANNA_TRADES_CHECKED, 4);
        villager.setData(ModAttachments.PROUD_TRAFFICKER, true);

        // saveWithoutId writes the villager and its attachments into a fresh tag, and a second
        // villager loads that tag, so matching UUIDs show the data came from the tag and not from
        // the first object.
        CompoundTag saved = villager.saveWithoutId(new CompoundTag());
        Villager loaded = EntityType.VILLAGER.create(server.overworld());
        loaded.load(saved);

        assertEquals(villager.getUUID(), loaded.getUUID());
        assertEquals(data, loaded.getData(ModAttachments.ILLEGAL_VILLAGER));
        assertEquals(chase, loaded.getData(ModAttachments.ILLEGAL_CHASE));
        assertEquals(4, loaded.getData(ModAttachments.SAVANNA_TRADES_CHECKED));
        // Synced but not saved: a loaded villager is not proud.
        assertFalse(loaded.hasData(ModAttachments.PROUD_TRAFFICKER));
    }

    @Test
    void villagerDataSurvivesStreamEncoding() {
        // Maximum int and long values mean the round trip passes only if the codec keeps their
        // full range.
        IllegalVillagerData data = new IllegalVillagerData(true, true,
                List.of(new IllegalSlot(30, true, 64, Integer.MAX_VALUE)), Long.MAX_VALUE, false);
        ByteBuf buf = Unpooled.buffer();
        IllegalVillagerData.STREAM_CODEC.encode(buf, data);
        assertEquals(data, IllegalVillagerData.STREAM_CODEC.decode(buf));
        // No bytes may remain, so decode must read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());

        Optional<UUID> revealed = Optional.of(UUID.randomUUID());
        ByteBuf sync = Unpooled.buffer();
        // The sync codec is cast, unchecked, to a ByteBuf codec of Optional<UUID> so encode and
        // decode take the typed buffer and value.
        @SuppressWarnings("unchecked")
        var codec = (net.minecraft.network.codec.StreamCodec<ByteBuf, Optional<UUID>>)
                ModAttachments.SECRET_REVEALED_TO.get().syncCodec();
        codec.encode(sync, revealed);
        assertEquals(revealed, codec.decode(sync));
    }

    @Test
    void savedDataMissingOptionalFieldsReadsDefaults() {
        // Only the illegal flag and one slot's level cost are given; the expected record shows the
        // defaults for the rest: false for both other flags, zero for the numbers, true for the
        // last field.
        JsonObject villager = JsonParser.parseString("{\"illegal\": true, \"slots\": [{\"level_cost\": 4}]}")
                .getAsJsonObject();
        IllegalVillagerData data = IllegalVillagerData.MAP_CODEC.codec().parse(JsonOps.INSTANCE, villager).getOrThrow();
        assertEquals(new IllegalVillagerData(true, false, List.of(new IllegalSlot(4, false, 0, 0)), 0, true), data);
        // An empty object fails for villager data and for a slot, while chase data reads it as
        // NONE, so every chase field has a default.
        assertTrue(IllegalVillagerData.MAP_CODEC.codec().parse(JsonOps.INSTANCE, new JsonObject()).isError());
        assertTrue(IllegalSlot.CODEC.parse(JsonOps.INSTANCE, new JsonObject()).isError());
        assertEquals(IllegalChaseData.NONE,
                IllegalChaseData.MAP_CODEC.codec().parse(JsonOps.INSTANCE, new JsonObject()).getOrThrow());
    }
}
