// Plain stand-in of Minecraft's LootItemCondition for running the mod here: a test on a loot context, written as
// a map with its type under "condition"; a list of conditions reads as all of them.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = Codec.lazyInitialized(() ->
            Identifier.CODEC.dispatch("condition", LootItemCondition::type, Types.BY_ID::get));
    Codec<Holder<LootItemCondition>> CODEC = Codec.withAlternative(DIRECT_CODEC,
            DIRECT_CODEC.listOf().xmap(AllOf::new, c -> List.of(c))).xmap(Holder::direct, Holder::value);

    Identifier type();

    /** Passes with the given chance, drawn from the context's random. */
    record RandomChance(float chance) implements LootItemCondition {
        static final MapCodec<RandomChance> CODEC =
                Codec.FLOAT.fieldOf("chance").xmap(RandomChance::new, RandomChance::chance);

        public boolean test(LootContext context) {
            return context.getRandom().nextFloat() < chance;
        }

        public Identifier type() {
            return Identifier.withDefaultNamespace("random_chance");
        }
    }

    record AllOf(List<LootItemCondition> terms) implements LootItemCondition {
        static final MapCodec<AllOf> CODEC = Codec.lazyInitialized(() -> DIRECT_CODEC).listOf().fieldOf("terms")
                .xmap(AllOf::new, AllOf::terms);

        public boolean test(LootContext context) {
            return terms.stream().allMatch(t -> t.test(context));
        }

        public Identifier type() {
            return Identifier.withDefaultNamespace("all_of");
        }
    }

    /** NeoForge's condition on the id of the table being rolled. */
    record LootTableId(Identifier id) implements LootItemCondition {
        static final MapCodec<LootTableId> CODEC =
                Identifier.CODEC.fieldOf("loot_table_id").xmap(LootTableId::new, LootTableId::id);

        public boolean test(LootContext context) {
            return id.equals(context.getQueriedLootTableId());
        }

        public Identifier type() {
            return Identifier.fromNamespaceAndPath("neoforge", "loot_table_id");
        }
    }

    final class Types {
        static final Map<Identifier, MapCodec<? extends LootItemCondition>> BY_ID = Map.of(
                Identifier.withDefaultNamespace("random_chance"), RandomChance.CODEC,
                Identifier.withDefaultNamespace("all_of"), AllOf.CODEC,
                Identifier.fromNamespaceAndPath("neoforge", "loot_table_id"), LootTableId.CODEC);
    }
}
