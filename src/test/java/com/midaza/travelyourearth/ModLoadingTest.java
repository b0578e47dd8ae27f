/*
 * Boots one MinecraftServer for all tests and checks the mod's registration as the game sees it.
 * Deferred entries are bound and have the expected ids, and the game bus reaches the mod's tick
 * listener. The ruby tools carry the ruby tier's components, the creative tab follows
 * showCreativeTab, and the advancement condition follows modAdvancementTab. Tests that change a
 * config value set it back, because every test shares the static config and the server.
 */
package com.midaza.travelyourearth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.block.ModBlocks;
import com.midaza.travelyourearth.item.ModCreativeTabs;
import com.midaza.travelyourearth.item.ModItems;
import com.midaza.travelyourearth.item.ModToolTiers;
import com.midaza.travelyourearth.map.ModMapDecorations;
import com.midaza.travelyourearth.particle.ModParticles;
import com.midaza.travelyourearth.potion.ModPotions;
import com.midaza.travelyourearth.sound.ModSounds;
import com.midaza.travelyourearth.tags.ModTags;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Repairable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    private static MinecraftServer server;

    @BeforeAll
    static void load() {
        server = new MinecraftServer();
    }

    @Test
    void everyDeferredEntryResolves() {
        // Flattens seven registers into their holders. isBound is only true once a registry event
        // has filled a holder, so any unbound entry fails with its name in the message.
        Stream.of(ModItems.ITEMS, ModBlocks.BLOCKS, ModParticles.PARTICLE_TYPES, ModPotions.POTIONS,
                ModMapDecorations.MAP_DECORATIONS, ModSounds.SOUND_EVENTS, ModAttachments.ATTACHMENT_TYPES)
                .map(DeferredRegister::getEntries).flatMap(java.util.Collection::stream)
                .forEach(holder -> assertTrue(holder.isBound(), holder + " is unbound"));
        // Fixed counts: adding or removing an attachment type or potion means updating these
        // numbers.
        assertEquals(7, ModAttachments.ATTACHMENT_TYPES.getEntries().size());
        assertEquals(3, ModPotions.POTIONS.getEntries().size());
        // asItem returns air for a block with no item, so this passes only because ModBlocks
        // registers the ruby block item.
        assertNotEquals(Items.AIR, ModBlocks.RUBY_BLOCK.get().asItem());
        assertEquals("travelyourearth:ruby_block", ModBlocks.RUBY_BLOCK.get().asItem().toString());
        assertEquals("travelyourearth:golden_spark", ModParticles.GOLDEN_SPARK.getId().toString());
        assertEquals("travelyourearth:trail_ruins", ModMapDecorations.TRAIL_RUINS.get().assetId().toString());
        assertEquals("travelyourearth:note_block_ruby", ModSounds.NOTE_BLOCK_RUBY.get().location().toString());
    }

    @Test
    void eventSubscribersAreOnTheGameBus() {
        Villager villager = EntityType.VILLAGER.create(server.overworld());
        // A fresh villager's attachment has rolled set to false. After one tick event posted on
        // NeoForge.EVENT_BUS, the game bus, it must be true, which needs a listener subscribed
        // there.
        assertFalse(villager.getData(ModAttachments.ILLEGAL_VILLAGER).rolled());
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(villager));
        assertTrue(villager.getData(ModAttachments.ILLEGAL_VILLAGER).rolled());
    }

    @Test
    void rubyToolsAreMadeOfTheRubyTier() {
        List<DeferredHolder<Item, Item>> tools = List.of(ModItems.RUBY_SWORD, ModItems.RUBY_SPEAR, ModItems.RUBY_AXE,
                ModItems.RUBY_PICKAXE, ModItems.RUBY_SHOVEL, ModItems.RUBY_HOE);
        for (DeferredHolder<Item, Item> tool : tools) {
            Item item = tool.get();
            assertEquals(ModToolTiers.RUBY.durability(), item.components().get(DataComponents.MAX_DAMAGE));
            assertEquals(ModToolTiers.RUBY.enchantmentValue(),
                    ((net.minecraft.world.item.enchantment.Enchantable) item.components().get(DataComponents.ENCHANTABLE)).value());
            assertEquals(new Repairable(ModTags.Items.RUBY_REPAIRABLE), item.components().get(DataComponents.REPAIRABLE));
        }
    }

    @Test
    void theCreativeTabListsTheModsItemsOnlyWhileShowCreativeTabIsOn() {
        CreativeModeTab tab = ModCreativeTabs.TRAVEL_YOUR_EARTH.get();
        List<Item> items = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        // The ruby block item shows up only because ModBlocks adds it to ModItems.ITEMS, which the
        // tab lists.
        assertTrue(items.containsAll(List.of(ModItems.RUBY.get(), ModBlocks.RUBY_BLOCK.get().asItem())), items.toString());
        // The next getDisplayItems call is expected to be empty, so the setting must be read when
        // the list is built.
        Config.SHOW_CREATIVE_TAB.set(false);
        assertTrue(tab.getDisplayItems().isEmpty());
        // Restored so the other tests see the tab filled.
        Config.SHOW_CREATIVE_TAB.set(true);
    }

    @Test
    void withModAdvancementTabOffOnlyTheAdventureCopyLoadsAndIsAwarded() {
        // The shared server was loaded with the tab on, so the mod tab's copy exists.
        assertNotNull(server.getAdvancements().get(ModAdvancements.modTab(ModAdvancements.WANNA_BUY)));
        // The flag is off only while the second server loads and is turned back on at once. The
        // copy still stays missing in that server, so the condition counts when advancements load,
        // not when they are looked up.
        Config.MOD_ADVANCEMENT_TAB.set(false);
        MinecraftServer world = new MinecraftServer();
        Config.MOD_ADVANCEMENT_TAB.set(true);
        assertNull(world.getAdvancements().get(ModAdvancements.modTab(ModAdvancements.WANNA_BUY)));
        ServerPlayer player = new ServerPlayer(world.overworld());
        // With only the Adventure copy loaded, award must still complete that copy.
        ModAdvancements.award(player, ModAdvancements.WANNA_BUY);
        assertTrue(player.getAdvancements().getOrStartProgress(
                world.getAdvancements().get(ModAdvancements.adventure(ModAdvancements.WANNA_BUY))).isDone());
    }
}
