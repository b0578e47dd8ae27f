/*
 * Supplies the bootstrap data and the structure that add parched spawners to trial chambers. Four
 * spawner configs are registered, normal and ominous for a ranged and a slow-ranged variant. Two
 * processor lists stamp the matching config identifiers into each trial spawner of a template, and
 * two template pools pair reused skeleton spawner templates with those processors.
 * createTrialChambers builds the jigsaw structure, whose alias bindings can route spawner slots to
 * those pools. Pools resolve processor lists with getOrThrow and the structure resolves pools the
 * same way, while processors name configs only by identifier string.
 */
package com.midaza.travelyourearth.worldgen;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.data.worldgen.Pools;
import net.minecraft.data.worldgen.TrialChambersStructurePools;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentTable;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.SpawnData;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.TrialSpawnerBlock;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerConfig;
import net.minecraft.world.level.block.entity.trialspawner.TrialSpawnerState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.heightproviders.UniformHeight;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSpawnOverride;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.pools.alias.RandomGroupPoolAlias;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.AlwaysTrueTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.PosAlwaysTrueTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.ProcessorRule;
import net.minecraft.world.level.levelgen.structure.templatesystem.RandomBlockMatchTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.rule.blockentity.AppendStatic;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Trial chamber data for parched spawners: spawner configs, processor lists and template
 * pools for ranged and slow-ranged parched spawners, wired into the trial chambers
 * jigsaw structure as an extra alias group.
 */
public final class ModTrialChambers {
	private ModTrialChambers() {
	}

	/**
	 * Probability passed to RandomBlockMatchTest, rolled separately for each bone block.
	 */
	private static final float SANDSTONE_CHANCE = 0.5F;

	// Spawner configs (data/<mod>/trial_spawner_config/...).
	public static final ResourceKey<TrialSpawnerConfig> RANGED_PARCHED_NORMAL = config("trial_chamber/ranged/parched/normal");
	/**
	 * Normal and ominous keys come in pairs. parchedProcessor writes both identifiers into the
	 * spawner block entity, so each pair must stay registered together.
	 */
	public static final ResourceKey<TrialSpawnerConfig> RANGED_PARCHED_OMINOUS = config("trial_chamber/ranged/parched/ominous");
	public static final ResourceKey<TrialSpawnerConfig> SLOW_RANGED_PARCHED_NORMAL = config("trial_chamber/slow_ranged/parched/normal");
	public static final ResourceKey<TrialSpawnerConfig> SLOW_RANGED_PARCHED_OMINOUS = config("trial_chamber/slow_ranged/parched/ominous");

	// Processors (data/<mod>/processor_list/...).
	public static final ResourceKey<StructureProcessorList> RANGED_PARCHED_PROCESSOR = processor("trial_chambers/spawner/ranged/parched");
	public static final ResourceKey<StructureProcessorList> SLOW_RANGED_PARCHED_PROCESSOR = processor("trial_chambers/spawner/slow_ranged/parched");

	// Pools (data/<mod>/worldgen/template_pool/...).
	public static final ResourceKey<StructureTemplatePool> RANGED_PARCHED_POOL = pool("trial_chambers/spawner/ranged/parched");
	/**
	 * Registered in bootstrapPools and also targeted by the alias group in
	 * aliasBindingsWithParched, so renaming the key affects both.
	 */
	public static final ResourceKey<StructureTemplatePool> SLOW_RANGED_PARCHED_POOL = pool("trial_chambers/spawner/slow_ranged/parched");

	// --- Spawner configs --------------------------------------------------------------

	public static void bootstrapSpawnerConfigs(BootstrapContext<TrialSpawnerConfig> context) {
		// Normal configs pass null equipment, which spawnData turns into no equipment table. The
		// single-entry WeightedList makes every spawn a parched.
		context.register(RANGED_PARCHED_NORMAL, trialChamberBase()
				.spawnPotentialsDefinition(WeightedList.of(spawnData(EntityTypes.PARCHED, null)))
				.build());
		// Ominous variants add weighted loot ejection and give spawned mobs gear from the ranged
		// trial chamber equipment table.
		context.register(RANGED_PARCHED_OMINOUS, trialChamberBase()
				.lootTablesToEject(ominousLoot())
				.spawnPotentialsDefinition(WeightedList.of(spawnData(
						EntityTypes.PARCHED,
						BuiltInLootTables.EQUIPMENT_TRIAL_CHAMBER_RANGED
				)))
				.build());
		context.register(SLOW_RANGED_PARCHED_NORMAL, trialChamberSlowRanged()
				.spawnPotentialsDefinition(WeightedList.of(spawnData(EntityTypes.PARCHED, null)))
				.build());
		context.register(SLOW_RANGED_PARCHED_OMINOUS, trialChamberSlowRanged()
				.lootTablesToEject(ominousLoot())
				.spawnPotentialsDefinition(WeightedList.of(spawnData(
						EntityTypes.PARCHED,
						BuiltInLootTables.EQUIPMENT_TRIAL_CHAMBER_RANGED
				)))
				.build());
	}

	/**
	 * Base pacing: 20 ticks between spawns is one second at the standard 20 ticks per second, with
	 * 3 simultaneous mobs plus 0.5 per added player.
	 */
	private static TrialSpawnerConfig.Builder trialChamberBase() {
		return TrialSpawnerConfig.builder()
				.simultaneousMobs(3.0F)
				.simultaneousMobsAddedPerPlayer(0.5F)
				.ticksBetweenSpawn(20);
	}

	/**
	 * Slower pacing: 160 ticks is eight seconds between spawns, set against a higher cap of 4 mobs
	 * plus 2 per added player.
	 */
	private static TrialSpawnerConfig.Builder trialChamberSlowRanged() {
		return TrialSpawnerConfig.builder()
				.simultaneousMobs(4.0F)
				.simultaneousMobsAddedPerPlayer(2.0F)
				.ticksBetweenSpawn(160);
	}

	/**
	 * Weights 3 and 7 out of 10 make each ejection a key 30 percent of the time and consumables 70
	 * percent.
	 */
	private static WeightedList<ResourceKey<LootTable>> ominousLoot() {
		return WeightedList.<ResourceKey<LootTable>>builder()
				.add(BuiltInLootTables.SPAWNER_OMINOUS_TRIAL_CHAMBER_KEY, 3)
				.add(BuiltInLootTables.SPAWNER_OMINOUS_TRIAL_CHAMBER_CONSUMABLES, 7)
				.build();
	}

	private static SpawnData spawnData(EntityType<?> type, ResourceKey<LootTable> equipment) {
		CompoundTag entity = new CompoundTag();
		// Only the entity id goes into the spawn NBT, taken from the type's entity registry key.
		entity.putString("id", BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
		// Null equipment maps to an empty Optional. Otherwise the table is built with a 0.0 slot
		// drop chance, so the gear is not dropped.
		Optional<EquipmentTable> equipmentTable = Optional.ofNullable(equipment)
				.map(loot -> new EquipmentTable(loot, 0.0F));
		// The middle argument leaves custom spawn rules unset.
		return new SpawnData(entity, Optional.empty(), equipmentTable);
	}

	// --- Processors -------------------------------------------------------------------

	public static void bootstrapProcessors(BootstrapContext<StructureProcessorList> context) {
		// Each processor is bound to its own config pair, so ranged templates get ranged configs
		// and slow-ranged templates get slow-ranged ones.
		context.register(RANGED_PARCHED_PROCESSOR,
				parchedProcessor(RANGED_PARCHED_NORMAL, RANGED_PARCHED_OMINOUS));
		context.register(SLOW_RANGED_PARCHED_PROCESSOR,
				parchedProcessor(SLOW_RANGED_PARCHED_NORMAL, SLOW_RANGED_PARCHED_OMINOUS));
	}

	// Half the bone blocks become chiseled sandstone, and trial spawners are reset to
	// waiting, non-ominous, with the parched configs appended to their block entity.
	private static StructureProcessorList parchedProcessor(
			ResourceKey<TrialSpawnerConfig> normalKey,
			ResourceKey<TrialSpawnerConfig> ominousKey) {
		// Configs are stored as identifier strings. AppendStatic merges this tag into the
		// spawner's block entity data when the template is placed.
		CompoundTag blockEntity = new CompoundTag();
		blockEntity.putString("normal_config", normalKey.identifier().toString());
		blockEntity.putString("ominous_config", ominousKey.identifier().toString());

		// The two rules match different blocks, so their order does not change the result. The
		// spawner rule uses the longer form, which adds a position test and a block entity
		// modifier.
		return new StructureProcessorList(List.of(new RuleProcessor(List.of(
				new ProcessorRule(
						new RandomBlockMatchTest(Blocks.BONE_BLOCK, SANDSTONE_CHANCE),
						AlwaysTrueTest.INSTANCE,
						Blocks.CHISELED_SANDSTONE.defaultBlockState()
				),
				new ProcessorRule(
						new BlockMatchTest(Blocks.TRIAL_SPAWNER),
						AlwaysTrueTest.INSTANCE,
						PosAlwaysTrueTest.INSTANCE,
						Blocks.TRIAL_SPAWNER.defaultBlockState()
								.setValue(TrialSpawnerBlock.STATE, TrialSpawnerState.WAITING_FOR_PLAYERS)
								.setValue(TrialSpawnerBlock.OMINOUS, false),
						new AppendStatic(blockEntity)
				)
		))));
	}

	// --- Pools ------------------------------------------------------------------------

	public static void bootstrapPools(BootstrapContext<StructureTemplatePool> context) {
		HolderGetter<StructureTemplatePool> pools = context.lookup(Registries.TEMPLATE_POOL);
		HolderGetter<StructureProcessorList> processors = context.lookup(Registries.PROCESSOR_LIST);
		// Fallback pool for both pools registered below.
		Holder.Reference<StructureTemplatePool> empty = pools.getOrThrow(Pools.EMPTY);

		// The spawner pieces reuse the vanilla skeleton templates with the parched processors.
		context.register(RANGED_PARCHED_POOL, new StructureTemplatePool(
				empty,
				List.of(Pair.of(StructurePoolElement.single(
						"minecraft:" + TrialChambersStructurePools.spawner("ranged/skeleton"),
						processors.getOrThrow(RANGED_PARCHED_PROCESSOR)
				), 1)),
				StructureTemplatePool.Projection.RIGID
		));
		// Same shape as the ranged pool: a single element of weight 1, so that template is always
		// chosen. RIGID projection places it with its own shape rather than following the terrain.
		context.register(SLOW_RANGED_PARCHED_POOL, new StructureTemplatePool(
				empty,
				List.of(Pair.of(StructurePoolElement.single(
						"minecraft:" + TrialChambersStructurePools.spawner("slow_ranged/skeleton"),
						processors.getOrThrow(SLOW_RANGED_PARCHED_PROCESSOR)
				), 1)),
				StructureTemplatePool.Projection.RIGID
		));
	}

	// --- Structure --------------------------------------------------------------------

	public static Structure createTrialChambers(
			HolderGetter<Biome> biomes,
			HolderGetter<StructureTemplatePool> pools
	) {
		// Every mob category gets an empty PIECE override, so nothing spawns naturally inside any
		// piece's box. After the start pool come: no start jigsaw name, a jigsaw depth of 20 and a
		// start height uniform between y -40 and -20. Then false for the expansion hack, no
		// heightmap projection and pieces within 116 blocks of the start. Last come the patched
		// aliases, 10 blocks of padding from the dimension bounds, and surrounding water not
		// waterlogging placed blocks.
		return new JigsawStructure(
				new Structure.StructureSettings.Builder(biomes.getOrThrow(BiomeTags.HAS_TRIAL_CHAMBERS))
						.generationStep(GenerationStep.Decoration.UNDERGROUND_STRUCTURES)
						.terrainAdapation(TerrainAdjustment.ENCAPSULATE)
						.spawnOverrides(Arrays.stream(MobCategory.values())
								.collect(Collectors.toMap(
										category -> category,
										category -> new StructureSpawnOverride(
												StructureSpawnOverride.BoundingBoxType.PIECE,
												WeightedList.of()
										)
								)))
						.build(),
				pools.getOrThrow(TrialChambersStructurePools.START),
				Optional.empty(),
				20,
				UniformHeight.of(VerticalAnchor.absolute(-40), VerticalAnchor.absolute(-20)),
				false,
				Optional.empty(),
				new JigsawStructure.MaxDistance(116),
				aliasBindingsWithParched(),
				new DimensionPadding(10),
				LiquidSettings.IGNORE_WATERLOGGING
		);
	}

	// Copies the vanilla alias bindings; each random-group alias gets an extra group
	// (weight 1) that routes the ranged and slow-ranged spawner contents to the parched pools.
	private static List<PoolAliasBinding> aliasBindingsWithParched() {
		List<PoolAliasBinding> bindings = new ArrayList<>();
		// Bindings keep their original order, and only random-group aliases are rebuilt.
		for (PoolAliasBinding binding : TrialChambersStructurePools.ALIAS_BINDINGS) {
			if (binding instanceof RandomGroupPoolAlias group) {
				WeightedList.Builder<List<PoolAliasBinding>> rebuilt = WeightedList.builder();
				// Existing groups are copied with their weights unchanged, so the added group's
				// share is 1 over the new total. Example: two existing groups of weight 1 plus the
				// added one give the parched routing a 1 in 3 chance each time the alias is
				// resolved.
				group.groups().unwrap().forEach(entry -> rebuilt.add(entry.value(), entry.weight()));
				// The added group binds only the ranged and slow-ranged spawner content aliases,
				// sending them straight to the parched pools.
				rebuilt.add(
						List.of(
								PoolAliasBinding.direct(Pools.createKey(TrialChambersStructurePools.spawner("contents/ranged")), RANGED_PARCHED_POOL),
								PoolAliasBinding.direct(Pools.createKey(TrialChambersStructurePools.spawner("contents/slow_ranged")), SLOW_RANGED_PARCHED_POOL)
						),
						1
				);
				bindings.add(PoolAliasBinding.randomGroup(rebuilt.build()));
			} else {
				bindings.add(binding);
			}
		}
		// Returned as an unmodifiable copy.
		return List.copyOf(bindings);
	}

	// --- Keys -------------------------------------------------------------------------

	private static ResourceKey<TrialSpawnerConfig> config(String path) {
		// All three key helpers place their path under the travelyourearth namespace in the
		// matching registry.
		return ResourceKey.create(Registries.TRIAL_SPAWNER_CONFIG, Identifier.fromNamespaceAndPath("travelyourearth", path));
	}

	private static ResourceKey<StructureProcessorList> processor(String path) {
		return ResourceKey.create(Registries.PROCESSOR_LIST, Identifier.fromNamespaceAndPath("travelyourearth", path));
	}

	private static ResourceKey<StructureTemplatePool> pool(String path) {
		return ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.fromNamespaceAndPath("travelyourearth", path));
	}
}
