// Plain stand-in of Minecraft's Villager for running the mod here: villager data, trade experience and levels,
// gossips and reputation, a brain on the vanilla schedule showing trades to a player, restocks and special prices,
// raid sweat, and zombie conversion.
package net.minecraft.world.entity.npc.villager;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.behavior.ShowTradesToPlayer;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.ai.gossip.GossipType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.monster.zombie.ZombieVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The brain runs only the trade-showing task, and a walk target in memory is walked straight at.
 * Minecraft's villager brain runs many tasks chosen by activity.
 */
public class Villager extends AbstractVillager {
    private static final Map<Integer, Activity> ADULT_SCHEDULE = Map.of(10, Activity.IDLE, 2000, Activity.WORK,
            9000, Activity.MEET, 11000, Activity.IDLE, 12000, Activity.REST);
    private static final Map<Integer, Activity> BABY_SCHEDULE = Map.of(10, Activity.IDLE, 3000, Activity.PLAY,
            6000, Activity.IDLE, 10000, Activity.PLAY, 12000, Activity.REST);
    private final Brain<Villager> brain = new Brain<>();
    private final ShowTradesToPlayer showTrades = new ShowTradesToPlayer(400, 1600);
    private int raidSweatShown;
    private GossipContainer gossips = new GossipContainer();
    private VillagerData villagerData = VillagerData.of(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private int villagerXp;
    private int unhappyCounter;
    private int updateMerchantTimer;
    private boolean increaseProfessionLevelOnUpdate;
    private long lastRestockGameTime;
    private int numberOfRestocksToday;
    private long lastRestockDay = -1;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        villagerData = data;
    }

    public Brain<Villager> getBrain() {
        return brain;
    }

    public GossipContainer getGossips() {
        return gossips;
    }

    @Override
    public int getVillagerXp() {
        return villagerXp;
    }

    public void setVillagerXp(int xp) {
        villagerXp = xp;
    }

    public int getUnhappyCounter() {
        return unhappyCounter;
    }

    public void setUnhappyCounter(int ticks) {
        unhappyCounter = ticks;
    }

    /** The sum of the gossips about the player, each kind by its weight. */
    public int getPlayerReputation(Player player) {
        return gossips.getReputation(player.getUUID(), type -> true);
    }

    @Override
    protected void rewardTradeXp(MerchantOffer offer) {
        // No experience orbs are dropped here, unlike Minecraft, which spawns them for offers that
        // reward experience.
        villagerXp += offer.getXp();
        if (getTradingPlayer() != null) {
            gossips.add(getTradingPlayer().getUUID(), GossipType.TRADING, 2);
        }
        if (VillagerData.canLevelUp(villagerData.level()) && villagerXp >= VillagerData.getMaxXpPerLevel(villagerData.level())) {
            updateMerchantTimer = 40;
            increaseProfessionLevelOnUpdate = true;
        }
    }

    /** The next level; this stand-in has no vanilla trade tables, so no new offers come with it. */
    private void increaseMerchantCareer() {
        setVillagerData(villagerData.withLevel(villagerData.level() + 1));
    }

    @Override
    protected void startTrading(Player player) {
        updateSpecialPrices(player);
        setTradingPlayer(player);
        openTradingScreen(player, villagerData.level());
    }

    /** Reputation lowers (or raises) each offer's price by reputation times its price multiplier. */
    private void updateSpecialPrices(Player player) {
        // The Hero of the Village effect gives no extra discount here, unlike Minecraft.
        int reputation = getPlayerReputation(player);
        if (reputation != 0) {
            for (MerchantOffer offer : getOffers()) {
                offer.addToSpecialPriceDiff(-(int) Math.floor(reputation * offer.getPriceMultiplier()));
            }
        }
    }

    @Override
    public void setTradingPlayer(Player player) {
        boolean stopped = getTradingPlayer() != null && player == null;
        super.setTradingPlayer(player);
        if (stopped) {
            getOffers().forEach(MerchantOffer::resetSpecialPriceDiff);
        }
    }

    /** Up to two restocks a day, the second at least 2400 ticks after the first. */
    @Override
    public boolean canRestock() {
        long day = level().getDayTime() / 24000L;
        int today = day == lastRestockDay ? numberOfRestocksToday : 0;
        return today == 0 || today < 2 && level().getGameTime() > lastRestockGameTime + 2400L;
    }

    /** Refills every offer; the demand first follows how much of it was sold. */
    public void restock() {
        long day = level().getDayTime() / 24000L;
        if (day != lastRestockDay) {
            numberOfRestocksToday = 0;
            lastRestockDay = day;
        }
        for (MerchantOffer offer : getOffers()) {
            offer.updateDemand();
            offer.resetUses();
        }
        lastRestockGameTime = level().getGameTime();
        numberOfRestocksToday++;
    }

    /** Killed by a zombie: becomes a zombie villager keeping its trade, gossips and experience. */
    public ZombieVillager convertToZombie(ServerLevel level) {
        return convertTo(EntityType.ZOMBIE_VILLAGER, level, zombie -> {
            zombie.setVillagerData(villagerData);
            zombie.setGossips(gossips);
            zombie.setTradeOffers(getOffers());
            zombie.setVillagerXp(villagerXp);
        });
    }

    /** 42: the raid sweat (splash drops around the head) shows, and is counted. */
    @Override
    public void handleEntityEvent(byte id) {
        // Other ids do nothing here. Minecraft shows heart, angry or happy particles for them or
        // passes them to the superclass.
        if (id == 42) {
            raidSweatShown++;
        }
    }

    public int raidSweatShown() {
        return raidSweatShown;
    }

    /** An adult that is awake may breed. */
    public boolean canBreed() {
        // Food and the breeding cooldown are not checked here, unlike Minecraft, which needs
        // enough food and an age of 0.
        return !isBaby() && !isSleeping();
    }

    public void setGossips(GossipContainer gossips) {
        this.gossips = new GossipContainer();
        this.gossips.putAll(gossips);
    }

    @Override
    public void tick() {
        super.tick();
        brain.setSchedule(isBaby() ? BABY_SCHEDULE : ADULT_SCHEDULE);
        brain.tick(level().getDayTime());
        if (level() instanceof ServerLevel server) {
            showTrades.run(server, this, server.getGameTime());
            // The sweat event is sent on every tick in an active raid here, while Minecraft sends
            // it on a random 1 in 100 of ticks.
            Raid raid = server.getRaidAt(blockPosition());
            if (raid != null && raid.isActive()) {
                server.broadcastEntityEvent(this, (byte) 42);
            }
        }
        brain.getMemory(MemoryModuleType.WALK_TARGET).ifPresent(this::walkTo);
        if (unhappyCounter > 0) {
            unhappyCounter--;
        }
        if (!isTrading() && updateMerchantTimer > 0 && --updateMerchantTimer == 0 && increaseProfessionLevelOnUpdate) {
            increaseMerchantCareer();
            increaseProfessionLevelOnUpdate = false;
            addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
        }
    }

    private void walkTo(WalkTarget target) {
        Vec3 goal = target.getTarget().currentPosition();
        if (distanceToSqr(goal) <= Math.pow(target.getCloseEnoughDist() + 1, 2)) {
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            getNavigation().stop();
        } else {
            getNavigation().moveTo(goal.x, goal.y, goal.z, target.getSpeedModifier());
        }
    }
}
