/*
 * Drives the server-side chase of illegal villagers: each villager's chase state lives in the
 * ILLEGAL_CHASE attachment, and short-lived state (hiding deadlines, flee spots, last threat,
 * leave route) lives in weak maps keyed by the villager. Ringing a bell near an illegal villager
 * that knows the ringer makes it wanted, queues a delayed resonance that makes wanted villagers
 * glow, and sends its illegal colleagues into hiding. Every fifth tick, onTick moves an illegal
 * villager through its states in priority order: wanted (caught in a boat, escaped when time runs
 * out, or fleeing), leaving, avoiding a player, hiding, scared, then calm. A calm villager seen
 * trading illegal offers by witnesses becomes scared. Interactions with villagers on the run,
 * avoiding the player or sulking are cancelled.
 */
package com.midaza.travelyourearth.event;

import com.midaza.travelyourearth.advancement.ModAdvancements;
import com.midaza.travelyourearth.attachment.IllegalChaseData;
import com.midaza.travelyourearth.attachment.IllegalVillagerData;
import com.midaza.travelyourearth.attachment.ModAttachments;
import com.midaza.travelyourearth.config.IllegalVillagerConfig;
import com.midaza.travelyourearth.villager.IllegalVillagers;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "travelyourearth")
public class IllegalChaseEvents {
	private IllegalChaseEvents() {}

	/**
	 * Callers that must not touch villagers without the attachment test hasData first, as
	 * isShunned, avoids and isLeaving do.
	 */
	public static IllegalChaseData chase(Villager villager) {
		return villager.getData(ModAttachments.ILLEGAL_CHASE);
	}

	public static void remember(Villager villager, UUID player) {
		// The updated value from withKnown is written back with setData; every change to the chase
		// state in this class follows that read, derive, store pattern.
		villager.setData(ModAttachments.ILLEGAL_CHASE, chase(villager).withKnown(player));
	}

	public static void scare(Villager villager, ServerLevel level) {
		// The deadline is absolute game time, e.g. at game time 1000 with SCARED_TICKS of 200 the
		// villager is scared until 1200.
		long until = level.getGameTime() + IllegalVillagerConfig.SCARED_TICKS.get();
		villager.setData(ModAttachments.ILLEGAL_CHASE, chase(villager).withScaredUntil(until));
		// shun reads the attachment again after the setData above, so the new scared deadline is
		// kept in the data it rewrites.
		shun(villager, level, IllegalVillagerConfig.SHUN_SEEN_TICKS.get());
	}

	public static void shun(Villager villager, ServerLevel level, int ticks) {
		// The deadline is now plus ticks, so shunning for 0 ticks passes a deadline equal to the
		// current game time.
		long until = level.getGameTime() + ticks;
		villager.setData(ModAttachments.ILLEGAL_CHASE, chase(villager).withShunnedUntil(until));
	}

	public static boolean isShunned(Villager villager) {
		// A villager without the attachment counts as not shunned, without its chase data being
		// read.
		return villager.hasData(ModAttachments.ILLEGAL_CHASE)
				&& chase(villager).isShunned(villager.level().getGameTime());
	}

	/**
	 * Every five ticks, breaks off an interaction between two villagers when
	 * either of them is shunned or leaving the village.
	 */
	@SubscribeEvent
	public static void onShunTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof Villager villager)
				|| !(villager.level() instanceof ServerLevel)) return;
		// Throttles on the villager's own tick count, so the check runs on one tick in five for
		// each villager.
		if (villager.tickCount % 5 != 0) return;
		Optional<LivingEntity> target = villager.getBrain().getMemory(MemoryModuleType.INTERACTION_TARGET);
		// Only interactions between two villagers are broken off; a villager interacting with any
		// other entity is left alone.
		if (target.isEmpty() || !(target.get() instanceof Villager other)) return;
		if (isShunned(other) || isShunned(villager) || isLeaving(other) || isLeaving(villager)) {
			// Both sides are erased so the partner does not keep facing a villager that has
			// already let go.
			villager.getBrain().eraseMemory(MemoryModuleType.INTERACTION_TARGET);
			other.getBrain().eraseMemory(MemoryModuleType.INTERACTION_TARGET);
		}
	}

	public static boolean avoids(Villager villager, Player player) {
		// Same hasData guard as isShunned; avoidance is checked by the player's UUID against the
		// current game time.
		return villager.hasData(ModAttachments.ILLEGAL_CHASE)
				&& chase(villager).avoids(player.getUUID(), villager.level().getGameTime());
	}

	public static boolean isOnTheRun(Villager villager) {
		IllegalChaseData chase = chase(villager);
		long now = villager.level().getGameTime();
		// Hiding comes from HIDING_UNTIL rather than the attachment, so a hiding villager counts
		// as on the run even with no chase deadline set.
		return chase.isWanted() || chase.isScared(now) || chase.leaving() || isHiding(villager);
	}

	// ---- hiding ----

	/** Game time until which an illegal colleague of a wanted villager stays hidden. */
	private static final Map<Villager, Long> HIDING_UNTIL = new WeakHashMap<>();

	public static boolean isHiding(Villager villager) {
		// Expired entries are not removed here; they stay until stopHiding clears them, the ring
		// handler overwrites them or the villager is garbage-collected.
		Long until = HIDING_UNTIL.get(villager);
		return until != null && villager.level().getGameTime() < until;
	}

	/** How far around a bell or a wanted villager the colleagues are found. */
	private static final double COLLEAGUES_RANGE = 96.0;

	private static void stopHiding(Villager wanted, ServerLevel level) {
		// Clears hiding for every other villager within 96 blocks of the wanted one, legal or not;
		// removing a villager that is not hiding does nothing.
		for (Villager colleague : level.getEntitiesOfClass(Villager.class,
				wanted.getBoundingBox().inflate(COLLEAGUES_RANGE),
				v -> v != wanted)) {
			HIDING_UNTIL.remove(colleague);
		}
	}

	@SubscribeEvent
	public static void onTick(EntityTickEvent.Post event) {
		// Runs alongside onShunTick on the same event, with the same one-in-five-ticks throttle.
		if (!(event.getEntity() instanceof Villager villager)) return;
		if (!(villager.level() instanceof ServerLevel level)) return;
		if (villager.tickCount % 5 != 0) return;
		// Villagers with no chase attachment are skipped unless illegal, so plain villagers never
		// get one from this handler.
		if (!villager.hasData(ModAttachments.ILLEGAL_CHASE)
				&& !IllegalVillagers.isIllegal(villager)) return;

		// This snapshot is used for the whole tick; caught and escaped derive their new state from
		// it.
		IllegalChaseData chase = chase(villager);
		long now = level.getGameTime();

		// Wanted: caught in a boat, escaped once the time runs out, otherwise on the run.
		if (chase.isWanted() && IllegalVillagers.isIllegal(villager)) {
			// The boat test comes before the deadline, so a villager reaching a boat on the tick
			// its time runs out is still caught.
			if (isInBoat(villager)) caught(villager, level, chase);
			else if (now >= chase.wantedUntil()) escaped(villager, level, chase);
			else {
				// Repeated every fifth tick, so helpers' walk targets keep following the wanted
				// villager as it moves.
				callTheVillage(villager, level);
				sweat(villager, level);
				// keepRunning lets it keep fleeing from the last place a chaser was seen once no
				// chaser is within 24 blocks.
				runAway(villager, IllegalChaseEvents::isChaser, WANTED_FLEE_SPEED, WANTED_THREAT_RANGE, true);
			}
			return;
		}
		// Leaving is checked only after the wanted branch, so a wanted illegal villager never
		// starts leaving until escaped marks it.
		if (chase.leaving()) {
			leaveVillage(villager, level);
			return;
		}

		// Keep away from a player this villager avoids.
		Player avoidedPlayer = level.getNearestPlayer(villager.getX(), villager.getY(), villager.getZ(),
				THREAT_RANGE, e -> e instanceof Player p && !p.isSpectator() && chase.avoids(p.getUUID(), now));
		if (avoidedPlayer != null) {
			// The trade screen is closed only when the avoided player is the one trading.
			if (villager.getTradingPlayer() == avoidedPlayer) avoidedPlayer.closeContainer();
			runAway(villager, e -> e == avoidedPlayer, FLEE_SPEED);
			return;
		}

		// A legal villager with chase data stops here, so the hiding, scared and witness logic
		// below applies only to illegal villagers.
		if (!IllegalVillagers.isIllegal(villager)) {
			calmDown(villager);
			return;
		}

		if (isHiding(villager)) {
			// Hiding takes precedence over being scared, and a hider walks home instead of away
			// from witnesses.
			if (villager.getTradingPlayer() != null) villager.getTradingPlayer().closeContainer();
			sweat(villager, level);
			goHome(villager, level);
			return;
		}

		if (chase.isScared(now)) {
			if (villager.getTradingPlayer() != null) villager.getTradingPlayer().closeContainer();
			sweat(villager, level);
			runAway(villager, IllegalVillagers::isWitness, FLEE_SPEED);
			return;
		}
		// Clears leftover flee state so the next flee starts from a fresh spot and threat.
		calmDown(villager);

		// Illegal trading in sight of witnesses scares the villager.
		Player trader = villager.getTradingPlayer();
		// Witnesses are looked for only while the trader is a player the villager has revealed its
		// secret to and it still has illegal offers.
		if (trader != null && IllegalVillagers.isRevealedTo(villager, trader)
				&& !IllegalVillagers.illegalOffers(villager).isEmpty()) {
			List<Entity> witnesses = witnessesOf(level, trader, villager);
			if (!witnesses.isEmpty()) seen(villager, level, trader, witnesses);
		}
	}

	/** Who within 16 blocks of the player (and with line of sight) can see the illegal trade. */
	public static List<Entity> witnessesOf(ServerLevel level, Player player, Villager illegal) {
		// Line of sight is from each witness to the player, not to the villager; the player is
		// excluded by getEntities and the villager by the filter.
		return level.getEntities(player, player.getBoundingBox().inflate(IllegalVillagers.WITNESS_RANGE),
				e -> e != illegal && IllegalVillagers.isWitness(e)
						&& e instanceof LivingEntity living && living.hasLineOfSight(player));
	}

	/**
	 * Each villager witness gains 25 points of minor negative gossip about the player and each
	 * iron golem targets the player; other witnesses have no effect beyond triggering the scare.
	 */
	private static void seen(Villager villager, ServerLevel level, Player player, List<Entity> witnesses) {
		for (Entity witness : witnesses) {
			if (witness instanceof Villager legal) {
				legal.getGossips().add(player.getUUID(), GossipType.MINOR_NEGATIVE, 25);
			} else if (witness instanceof IronGolem golem) {
				golem.setTarget(player);
			}
		}
		// The player's screen is closed before scare, which also shuns the villager.
		player.closeContainer();
		scare(villager, level);
	}

	// ---- the call to arms ----
	/** How far the village hears about a wanted villager. */
	private static final double BELL_RANGE = 48.0;
	/** Walk speed of villagers gathering around a wanted one. */
	private static final float HELPER_SPEED = 0.75F;

	/**
	 * Only awake, adult, legal villagers within 48 blocks are called; each walks toward the wanted
	 * villager until within 2 blocks.
	 */
	private static void callTheVillage(Villager wanted, ServerLevel level) {
		AABB area = wanted.getBoundingBox().inflate(BELL_RANGE);
		for (Villager helper : level.getEntitiesOfClass(Villager.class, area,
				v -> v != wanted && !IllegalVillagers.isIllegal(v)
						&& !v.isSleeping() && !v.isBaby())) {
			helper.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
					new WalkTarget(wanted, HELPER_SPEED, 2));
		}
		for (IronGolem golem : level.getEntitiesOfClass(IronGolem.class, area,
				g -> g.getTarget() != wanted)) {
			golem.getNavigation().moveTo(wanted, 1.0);
		}
	}

	/** A visibly nervous villager. */
	private static void sweat(Villager villager, ServerLevel level) {
		// sweat is reached only on ticks that are multiples of five, so this extra gate halves the
		// rate: at tick count 15 nothing is sent, at 20 particles are.
		if (villager.tickCount % 10 != 0) return;
		// Five splash particles just above the head, spread over half the villager's width on each
		// horizontal axis.
		level.sendParticles(ParticleTypes.SPLASH,
				villager.getX(), villager.getY() + villager.getBbHeight() + 0.1, villager.getZ(),
				5, villager.getBbWidth() * 0.5, 0.2, villager.getBbWidth() * 0.5, 0.0);
	}

	// ---- leaving the village ----

	private static final double LEAVE_DESPAWN_DISTANCE = 80.0;

	private static void leaveVillage(Villager villager, ServerLevel level) {
		// With no player within 80 blocks, the villager frees its points of interest and is
		// removed instead of walking further.
		if (level.getNearestPlayer(villager, LEAVE_DESPAWN_DISTANCE) == null) {
			releasePois(villager, level);
			villager.discard();
			return;
		}
		if (villager.getTradingPlayer() != null) villager.getTradingPlayer().closeContainer();
		if (villager.isSleeping()) villager.stopSleeping();
		// The direction is computed once and kept, and before forgetVillage because leaveDirection
		// reads the meeting point memory that forgetVillage erases.
		Vec3 direction = LEAVE_DIRECTION.computeIfAbsent(villager, v -> leaveDirection(v, level));
		// Repeated on each call, so any village memories the brain picks up again are dropped
		// before the next step.
		forgetVillage(villager, level);

		Vec3 ourTarget = LEAVE_TARGET.get(villager);
		Optional<WalkTarget> current = villager.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
		// An unreached target set by this code is kept; REACHED_SQR of 4 means within 2 blocks.
		if (ourTarget != null && current.isPresent()
				&& current.get().getTarget().currentPosition().distanceToSqr(ourTarget) < REACHED_SQR
				&& villager.position().distanceToSqr(ourTarget) > REACHED_SQR) {
			return;
		}
		// Straight out first, then turned aside; failing all, the ground straight ahead.
		for (int turn : LEAVE_TURNS) {
			Vec3 tryDirection = direction.yRot((float) Math.toRadians(turn));
			Vec3 farAway = villager.position().add(tryDirection.scale(LEAVE_STEP_BLOCKS));
			// Searches up to 16 blocks horizontally and 7 vertically toward the point 16 blocks
			// out along the turned direction; it returns null when no land spot is found, and the
			// next turn is tried.
			Vec3 next = LandRandomPos.getPosTowards(villager, LEAVE_STEP_BLOCKS, 7, farAway);
			if (next != null) {
				walkLeaving(villager, next);
				return;
			}
		}
		Vec3 ahead = villager.position().add(direction.scale(LEAVE_STEP_BLOCKS));
		int x = Mth.floor(ahead.x);
		int z = Mth.floor(ahead.z);
		// The heightmap gives the first free height above the surface at that column, ignoring
		// leaves, so the fallback target stands on the ground.
		int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
		walkLeaving(villager, Vec3.atBottomCenterOf(new BlockPos(x, y, z)));
	}

	private static void walkLeaving(Villager villager, Vec3 spot) {
		// Recording the spot lets leaveVillage recognise this walk target on later calls and leave
		// it in place.
		villager.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(spot, FLEE_SPEED, 1));
		LEAVE_TARGET.put(villager, spot);
	}

	private static final int LEAVE_STEP_BLOCKS = 16;
	/** Turns in degrees to try, most direct first. */
	private static final int[] LEAVE_TURNS = {0, 45, -45, 90, -90};
	/**
	 * Both maps are weak, so entries disappear when the villager object is garbage-collected.
	 */
	private static final Map<Villager, Vec3> LEAVE_TARGET = new WeakHashMap<>();
	/**
	 * Holds the unit direction chosen on the first leaving tick; nothing in this class replaces it
	 * later.
	 */
	private static final Map<Villager, Vec3> LEAVE_DIRECTION = new WeakHashMap<>();
	/** Squared distance at which a spot counts as reached. */
	private static final double REACHED_SQR = 4.0;

	/** Horizontal direction away from the meeting point, the nearest bell or the nearest player. */
	private static Vec3 leaveDirection(Villager villager, ServerLevel level) {
		// The meeting point memory is used only when it lies in this dimension; otherwise the
		// nearest meeting POI within 48 blocks, then the nearest player within 80.
		Vec3 from = villager.getBrain().getMemory(MemoryModuleType.MEETING_POINT)
				.filter(bell -> bell.dimension() == level.dimension())
				.map(bell -> Vec3.atCenterOf(bell.pos()))
				.or(() -> level.getPoiManager()
						.findClosest(type -> type.is(PoiTypes.MEETING), villager.blockPosition(),
								FIND_BELL_RANGE, PoiManager.Occupancy.ANY)
						.map(Vec3::atCenterOf))
				.or(() -> Optional.ofNullable(level.getNearestPlayer(villager, LEAVE_DESPAWN_DISTANCE))
						.map(Entity::position))
				.orElse(null);
		// Only the horizontal part is kept, so the villager never aims up or down.
		Vec3 out = from == null ? Vec3.ZERO
				: villager.position().subtract(from).multiply(1.0, 0.0, 1.0);
		// At the bell, or no idea where it is: any way out will do.
		if (out.lengthSqr() < 1.0E-4) {
			double angle = villager.getRandom().nextDouble() * Math.PI * 2.0;
			out = new Vec3(Math.cos(angle), 0.0, Math.sin(angle));
		}
		// Normalised so LEAVE_STEP_BLOCKS scales it to exactly 16 blocks.
		return out.normalize();
	}

	/** Memories that tie a villager to its village. */
	private static final List<MemoryModuleType<GlobalPos>> VILLAGE_MEMORIES = List.of(
			MemoryModuleType.HOME,
			MemoryModuleType.JOB_SITE,
			MemoryModuleType.POTENTIAL_JOB_SITE,
			MemoryModuleType.MEETING_POINT);

	private static void forgetVillage(Villager villager, ServerLevel level) {
		// Must run before the erase below, since releasePois finds the positions through these
		// same memories.
		releasePois(villager, level); // the home and job are free again for other villagers
		Brain<Villager> brain = villager.getBrain();
		for (MemoryModuleType<GlobalPos> type : VILLAGE_MEMORIES) brain.eraseMemory(type);
		// Also drops any current conversation partner.
		brain.eraseMemory(MemoryModuleType.INTERACTION_TARGET);
	}

	public static boolean isLeaving(Villager villager) {
		// Same hasData guard as isShunned, so villagers without chase data are never leaving.
		return villager.hasData(ModAttachments.ILLEGAL_CHASE) && chase(villager).leaving();
	}

	/** Releases the village POIs this villager holds in the current dimension. */
	private static void releasePois(Villager villager, ServerLevel level) {
		for (MemoryModuleType<GlobalPos> type : VILLAGE_MEMORIES) {
			// Positions in another dimension are skipped because this level's POI manager cannot
			// release them.
			villager.getBrain().getMemory(type)
					.filter(pos -> pos.dimension() == level.dimension())
					.ifPresent(pos -> level.getPoiManager().release(pos.pos()));
		}
	}

	/** Sends a hiding villager home. */
	private static void goHome(Villager villager, ServerLevel level) {
		// Does nothing when the home is unknown or in another dimension; hiders never call
		// forgetVillage, so their home memory is normally intact.
		villager.getBrain().getMemory(MemoryModuleType.HOME)
				.filter(home -> home.dimension() == level.dimension())
				.ifPresent(home -> villager.getBrain()
						.setMemory(MemoryModuleType.WALK_TARGET,
								new WalkTarget(home.pos(), FLEE_SPEED, 1)));
	}

	/**
	 * Current flee spot per villager; kept between calls so the villager does not change course
	 * every fifth tick.
	 */
	private static final Map<Villager, Vec3> FLEE_TARGET = new WeakHashMap<>();
	/**
	 * Last position of the nearest threat, used only when runAway is called with keepRunning.
	 */
	private static final Map<Villager, Vec3> LAST_THREAT = new WeakHashMap<>();
	private static final float FLEE_SPEED = 0.6F;
	private static final float WANTED_FLEE_SPEED = 0.8F;
	/** How far a villager looks for a threat. */
	private static final double THREAT_RANGE = 16.0;
	/** How far a wanted villager looks for chasers. */
	private static final double WANTED_THREAT_RANGE = 24.0;
	/** Horizontal range of a flee spot. */
	private static final int FLEE_DISTANCE = 16;

	private static void runAway(Villager villager, Predicate<Entity> isThreat, float speed) {
		// Ordinary fleeing looks 16 blocks out and calms down as soon as no threat is in range.
		runAway(villager, isThreat, speed, THREAT_RANGE, false);
	}

	private static void runAway(Villager villager, Predicate<Entity> isThreat, float speed,
			double range, boolean keepRunning) {
		// The nearest matching entity within range wins; the villager itself is excluded.
		Optional<Entity> threat = villager.level().getEntities(villager, villager.getBoundingBox().inflate(range), isThreat)
				.stream()
				.min(Comparator.comparingDouble(villager::distanceToSqr));
		Vec3 danger;
		if (threat.isPresent()) {
			danger = threat.get().position();
			LAST_THREAT.put(villager, danger);
		} else {
			// With keepRunning and no threat in range, the last remembered threat position is
			// still fled from.
			danger = keepRunning ? LAST_THREAT.get(villager) : null;
		}
		if (danger == null) {
			// No current or remembered danger ends the flight and clears its state.
			calmDown(villager);
			return;
		}
		Brain<Villager> brain = villager.getBrain();
		brain.eraseMemory(MemoryModuleType.INTERACTION_TARGET);
		if (villager.isSleeping()) villager.stopSleeping();

		Vec3 target = FLEE_TARGET.get(villager);
		// Pick a new spot once reached, or once the danger is nearer to it than we are.
		Vec3 here = villager.position();
		// For example, with the villager at x=0, the spot at x=10 and the danger at x=12, the
		// danger is 2 blocks from the spot against the villager's 10, so a new spot is chosen.
		boolean needNewSpot = target == null
				|| here.distanceToSqr(target) < REACHED_SQR
				|| danger.distanceToSqr(target) < here.distanceToSqr(target);
		if (needNewSpot) {
			target = LandRandomPos.getPosAway(villager, FLEE_DISTANCE, 7, danger);
			// If no spot away from danger is found, the walk target is left untouched and the
			// search repeats on the next call.
			if (target == null) return;
			FLEE_TARGET.put(villager, target);
		}
		Optional<WalkTarget> current = brain.getMemory(MemoryModuleType.WALK_TARGET);
		// The walk target is rewritten only when it no longer points within 1 block of the spot or
		// its speed differs, so a wanted villager switching speed is caught too.
		boolean ours = current.isPresent()
				&& current.get().getTarget().currentPosition().distanceToSqr(target) < 1.0
				&& current.get().getSpeedModifier() == speed;
		if (!ours) {
			brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(target, speed, 0));
		}
	}

	private static void calmDown(Villager villager) {
		// Only the flee state is cleared; the walk target the brain already holds is left as it
		// is.
		FLEE_TARGET.remove(villager);
		LAST_THREAT.remove(villager);
	}

	// ---- ringing the bell ----
	/** How long wanted villagers glow after a bell resonates. */
	private static final int BELL_GLOW_TICKS = 200;

	/** Whether the villager rides a boat or a raft. */
	private static boolean isInBoat(Villager villager) {
		// Not riding anything means not in a boat.
		Entity vehicle = villager.getVehicle();
		if (vehicle == null) return false;
		// Matches registry paths by suffix, e.g. oak_boat, oak_chest_boat and bamboo_raft all
		// count.
		String path = BuiltInRegistries.ENTITY_TYPE.getKey(vehicle.getType()).getPath();
		return path.endsWith("boat") || path.endsWith("raft");
	}

	private static void caught(Villager villager, ServerLevel level, IllegalChaseData chaseBefore) {
		// Colleagues hiding because of this villager come out of hiding first.
		stopHiding(villager, level);
		calmDown(villager);
		// The shun deadline is folded into the data written back below, together with clearing
		// wanted.
		IllegalChaseData chase = chaseBefore.withShunnedUntil(level.getGameTime()
				+ IllegalVillagerConfig.SHUN_CAUGHT_TICKS.get());
		// Only illegal offers are removed; the villager keeps its other trades and becomes legal.
		villager.getOffers().removeIf(IllegalVillagers::isIllegalOffer);
		villager.setData(ModAttachments.ILLEGAL_VILLAGER, IllegalVillagerData.LEGAL);
		villager.setData(ModAttachments.SECRET_REVEALED_TO, Optional.empty());
		villager.setData(ModAttachments.ILLEGAL_CHASE, chase.withoutWanted());
		villager.removeEffect(MobEffects.GLOWING);

		villager.playSound(SoundEvents.VILLAGER_NO, 1.0F, 1.0F);
		CelebrationEvents.beAngry(villager, CelebrationEvents.CAPTURED_ANGRY_TICKS);
		// Each legal neighbour within 48 blocks celebrates; awake ones get a gift for the snitch
		// when there is one, otherwise awake adults gather within 3 blocks of the caught villager.
		for (Villager neighbour : legalNeighbours(level, villager)) {
			CelebrationEvents.celebrate(neighbour, CelebrationEvents.CAPTURE_CELEBRATION_TICKS,
					CelebrationEvents.CAPTURE_FIREWORK_CHANCE);
			if (chase.snitch().isPresent() && !neighbour.isSleeping()) {
				CelebrationEvents.giveGift(neighbour, chase.snitch().get());
			} else if (!neighbour.isSleeping() && !neighbour.isBaby()) {
				// no snitch to thank: gather around the caught one
				neighbour.getBrain().setMemory(MemoryModuleType.WALK_TARGET,
						new WalkTarget(villager, HELPER_SPEED, 3));
			}
		}
		// Every player within 16 blocks of the capture earns the advancement.
		for (ServerPlayer player : level.getEntitiesOfClass(ServerPlayer.class,
				villager.getBoundingBox().inflate(CAUGHT_ADVANCEMENT_RANGE))) {
			ModAdvancements.award(player, ModAdvancements.CAUGHT_RED_HANDED);
		}
		// the snitch gets the advancement too, wherever they are
		chase.snitch().map(level::getPlayerByUUID).ifPresent(snitch -> {
			if (snitch instanceof ServerPlayer serverSnitch)
				ModAdvancements.award(serverSnitch, ModAdvancements.CAUGHT_RED_HANDED);
		});
		// iron golems close in on the caught villager
		for (IronGolem golem : level.getEntitiesOfClass(IronGolem.class,
				villager.getBoundingBox().inflate(BELL_RANGE))) {
			// Golems move to the caught villager at normal speed, whatever they were doing.
			golem.getNavigation().moveTo(villager, 1.0);
		}
		chase.snitch().ifPresent(snitchId -> {
			for (Villager neighbour : legalNeighbours(level, villager)) {
				// Every legal neighbour within 48 blocks gains major and minor positive gossip
				// about the snitch.
				neighbour.getGossips().add(snitchId, GossipType.MAJOR_POSITIVE, 20);
				neighbour.getGossips().add(snitchId, GossipType.MINOR_POSITIVE, 25);
			}
			Player snitch = level.getPlayerByUUID(snitchId);
			if (snitch != null) {
				// 6000 ticks is five minutes of level I Hero of the Village.
				snitch.addEffect(new MobEffectInstance(MobEffects.HERO_OF_THE_VILLAGE, HERO_REWARD_TICKS, 0));
			}
		});
	}

	private static List<Villager> legalNeighbours(ServerLevel level, Villager caught) {
		// Recomputed on each call, so the two uses in caught each search the area afresh.
		return level.getEntitiesOfClass(Villager.class,
				caught.getBoundingBox().inflate(BELL_RANGE),
				v -> v != caught && !IllegalVillagers.isIllegal(v));
	}

	private static void escaped(Villager villager, ServerLevel level, IllegalChaseData chase) {
		stopHiding(villager, level);
		calmDown(villager);
		// Marks the villager as leaving; from the next tick onTick routes it to leaveVillage.
		villager.setData(ModAttachments.ILLEGAL_CHASE, chase.withLeaving());
		villager.removeEffect(MobEffects.GLOWING);
		// Erasing the flee target leaves the walk target free for the first leaving step.
		villager.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
		// 2400 ticks is two minutes of sulking for the escaped villager and each legal neighbour.
		CelebrationEvents.sulk(villager, 2400);
		for (Villager neighbour : legalNeighbours(level, villager)) {
			CelebrationEvents.sulk(neighbour, 2400);
		}
		chase.snitch().ifPresent(snitchId ->
				villager.getGossips().add(snitchId, GossipType.MAJOR_NEGATIVE, 25));
	}

	/**
	 * A suspect must be within 4 blocks of the rung bell.
	 */
	private static final double SNITCH_RANGE = 4.0;

	private static final int HERO_REWARD_TICKS = 6000;
	private static final int FIND_BELL_RANGE = 48;

	/** Delays after a ring before the resonance sound and the glow. */
	private static final int RESONATE_SOUND_DELAY_TICKS = 5;
	private static final int RESONATE_GLOW_DELAY_TICKS = 40;
	private static final double CAUGHT_ADVANCEMENT_RANGE = 16.0;

	/**
	 * Record equality on level and position lets putIfAbsent recognise a second ring of the same
	 * bell.
	 */
	private record BellKey(ServerLevel level, BlockPos pos) {}

	/**
	 * rungAt never changes, and soundPlayed is set once so the sound plays a single time.
	 */
	private static final class Resonance {
		final long rungAt;
		boolean soundPlayed;
		Resonance(long rungAt) { this.rungAt = rungAt; }
	}

	/** Bells rung near wanted villagers, waiting to resonate. */
	private static final Map<BellKey, Resonance> PENDING_RESONANCE = new HashMap<>();

	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Runs for every server level but handles only entries whose key belongs to this level.
		if (!(event.getLevel() instanceof ServerLevel level) || PENDING_RESONANCE.isEmpty()) return;
		Iterator<Map.Entry<BellKey, Resonance>> it = PENDING_RESONANCE.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<BellKey, Resonance> entry = it.next();
			if (entry.getKey().level() != level) continue;
			BlockPos bell = entry.getKey().pos();
			Resonance resonance = entry.getValue();
			// For a bell rung at game time 100, the sound plays from 105 and the glow is applied
			// and the entry removed from 140.
			long elapsed = level.getGameTime() - resonance.rungAt;
			if (!resonance.soundPlayed && elapsed >= RESONATE_SOUND_DELAY_TICKS) {
				resonance.soundPlayed = true;
				level.playSound(null, bell, SoundEvents.BELL_RESONATE, SoundSource.BLOCKS, 1.0F, 1.0F);
			}
			if (elapsed >= RESONATE_GLOW_DELAY_TICKS) {
				// Removed through the iterator because the map is being iterated.
				it.remove();
				for (Villager wanted : level.getEntitiesOfClass(Villager.class,
						new AABB(bell).inflate(BELL_RANGE),
						v -> IllegalVillagers.isIllegal(v) && chase(v).isWanted())) {
					// The last two flags hide the effect's particles and its icon.
					wanted.addEffect(new MobEffectInstance(MobEffects.GLOWING, BELL_GLOW_TICKS, 0, false, false));
				}
			}
		}
	}

	@SubscribeEvent
	public static void onRingBell(PlayerInteractEvent.RightClickBlock event) {
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		// Only the main-hand interaction is handled, so one click marks suspects once; the event
		// is never cancelled here.
		if (event.getHand() != InteractionHand.MAIN_HAND) return;
		if (!level.getBlockState(event.getPos()).is(Blocks.BELL)) return;
		Player player = event.getEntity();
		BlockPos bell = event.getPos();
		int wantedTicks = IllegalVillagerConfig.WANTED_TICKS.get();
		// A suspect is an illegal villager near the bell whose secret is unlocked, who knows the
		// ringer and is not already wanted.
		List<Villager> suspects = level.getEntitiesOfClass(Villager.class,
				new AABB(bell).inflate(SNITCH_RANGE),
				v -> IllegalVillagers.isIllegal(v)
						&& IllegalVillagers.data(v).secretUnlocked()
						&& chase(v).knows(player.getUUID())
						&& !chase(v).isWanted());
		for (Villager suspect : suspects) {
			suspect.setData(ModAttachments.ILLEGAL_CHASE,
					chase(suspect).withWanted(level.getGameTime() + wantedTicks, player.getUUID()));
			shun(suspect, level, IllegalVillagerConfig.SHUN_WANTED_TICKS.get());
			// The secret is hidden again, and any open trade screen is closed.
			suspect.setData(ModAttachments.SECRET_REVEALED_TO, Optional.empty());
			if (suspect.getTradingPlayer() != null) suspect.getTradingPlayer().closeContainer();
		}

		// Any wanted villager in range makes the bell resonate.
		boolean anyWanted = !level.getEntitiesOfClass(Villager.class,
				new AABB(bell).inflate(BELL_RANGE),
				v -> IllegalVillagers.isIllegal(v) && chase(v).isWanted()).isEmpty();
		if (anyWanted) {
			// putIfAbsent keeps the first ring time, so ringing again before the glow does not
			// delay it.
			PENDING_RESONANCE.putIfAbsent(
					new BellKey(level, bell.immutable()), new Resonance(level.getGameTime()));
		}

		if (!suspects.isEmpty()) {
			long avoidUntil = level.getGameTime() + IllegalVillagerConfig.AVOID_TICKS.get();
			// Every other illegal villager within 96 blocks avoids the ringer until now plus
			// AVOID_TICKS and hides for the wanted duration.
			for (Villager colleague : level.getEntitiesOfClass(Villager.class,
					new AABB(bell).inflate(COLLEAGUES_RANGE),
					v -> IllegalVillagers.isIllegal(v) && !suspects.contains(v))) {
				colleague.setData(ModAttachments.ILLEGAL_CHASE,
						chase(colleague).withAvoided(player.getUUID(), avoidUntil));
				HIDING_UNTIL.put(colleague, level.getGameTime() + wantedTicks);
			}
		}
	}

	/** Players outside spectator and creative mode, and witnesses, chase a wanted villager. */
	private static boolean isChaser(Entity entity) {
		// The && binds tighter than the ||, so a witness is a chaser regardless of the player
		// checks.
		return entity instanceof Player player && !player.isSpectator() && !player.isCreative()
				|| IllegalVillagers.isWitness(entity);
	}

	/**
	 * A villager on the run, avoiding the player or sulking refuses to interact
	 * and shakes its head instead.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onInteract(PlayerInteractEvent.EntityInteract event) {
		// Highest priority lets this refuse the interaction before other handlers act on it.
		if (!(event.getLevel() instanceof ServerLevel)) return;
		if (event.getTarget() instanceof Villager villager) {
			// Being on the run counts only for illegal villagers; avoiding and sulking apply to
			// any villager.
			boolean onTheRun = IllegalVillagers.isIllegal(villager) && isOnTheRun(villager);
			boolean avoidsYou = avoids(villager, event.getEntity());
			boolean sulking = CelebrationEvents.isSulking(villager);
			if (onTheRun || avoidsYou || sulking) {
				villager.setUnhappyCounter(40); // the classic head shake
				villager.playSound(SoundEvents.VILLAGER_NO, 1.0F, 1.0F);
				// Cancelling with SUCCESS makes the interaction count as handled, so no trade
				// screen opens.
				event.setCancellationResult(InteractionResult.SUCCESS);
				event.setCanceled(true);
			}
		}
	}
}
