// Plain stand-in of Minecraft's ServerAdvancementManager for running the mod here: the advancements (id and criteria) read from
// data/<namespace>/advancement/.
package net.minecraft.server;

import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.loading.DataResources;

public class ServerAdvancementManager {
    private final Map<Identifier, AdvancementHolder> advancements = new HashMap<>();

    void load() {
        for (Map.Entry<Identifier, List<JsonElement>> e : DataResources.list("data", "advancement").entrySet()) {
            JsonElement json = e.getValue().getLast();
            List<String> criteria = json.getAsJsonObject().getAsJsonObject("criteria").keySet().stream().toList();
            advancements.put(e.getKey(), new AdvancementHolder(e.getKey(), new Advancement(criteria)));
        }
    }

    /** The advancement, or null when none is loaded under that id. */
    public AdvancementHolder get(Identifier id) {
        return advancements.get(id);
    }
}
