// Plain stand-in of NeoForge's LootModifierManager for running the mod here: reads the global loot modifiers that
// data/neoforge/loot_modifiers/global_loot_modifiers.json lists, decodes each with its registered codec, and applies
// them to rolled loot, higher priority first, else in listed order.
package net.neoforged.neoforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.fml.loading.DataResources;
import org.slf4j.LoggerFactory;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers = List.of();

    private LootModifierManager() {
    }

    public static void load() {
        Map<Identifier, List<JsonElement>> files = DataResources.list("data", "loot_modifiers");
        Set<Identifier> entries = new LinkedHashSet<>();
        for (JsonElement json : files.getOrDefault(Identifier.fromNamespaceAndPath("neoforge", "global_loot_modifiers"),
                List.of())) {
            JsonObject index = json.getAsJsonObject();
            if (index.has("replace") && index.get("replace").getAsBoolean()) {
                entries.clear();
            }
            index.getAsJsonArray("entries").forEach(e -> entries.add(Identifier.parse(e.getAsString())));
        }
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (Identifier id : entries) {
            List<JsonElement> jsons = files.get(id);
            if (jsons == null) {
                LoggerFactory.getLogger(LootModifierManager.class).error("Missing loot modifier {}", id);
                continue;
            }
            IGlobalLootModifier.DIRECT_CODEC.parse(JsonOps.INSTANCE, jsons.getLast()).ifSuccess(loaded::add)
                    .ifError(e -> LoggerFactory.getLogger(LootModifierManager.class)
                            .error("Couldn't parse loot modifier {}: {}", id, e.message()));
        }
        loaded.sort(Comparator.comparingInt(m ->
                m instanceof LootModifier l ? -l.priority() : -LootModifier.DEFAULT_PRIORITY));
        modifiers = List.copyOf(loaded);
    }

    public static ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) {
            loot = modifier.apply(loot, context);
        }
        return loot;
    }
}
