// Plain stand-in of Minecraft's ZombieVillager for running the mod here: keeps the villager's trade until cured.
package net.minecraft.world.entity.monster.zombie;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.gossip.GossipContainer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * This stub extends PathfinderMob rather than Zombie. Its finishConversion needs no running cure
 * and gives the curing player no positive gossip, unlike Minecraft, which adds major and minor
 * positive gossip for the curer.
 */
public class ZombieVillager extends PathfinderMob {
    private VillagerData villagerData = VillagerData.of(VillagerType.PLAINS, VillagerProfession.NONE, 1);
    private final GossipContainer gossips = new GossipContainer();
    private MerchantOffers tradeOffers = new MerchantOffers();
    private int villagerXp;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData data) {
        villagerData = data;
    }

    public void setGossips(GossipContainer gossips) {
        this.gossips.putAll(gossips);
    }

    public void setTradeOffers(MerchantOffers offers) {
        tradeOffers = offers.copy();
    }

    public void setVillagerXp(int xp) {
        villagerXp = xp;
    }

    /** The cure is done: a villager with the kept trade takes this zombie's place. */
    public Villager finishConversion(ServerLevel level) {
        return convertTo(EntityType.VILLAGER, level, villager -> {
            villager.setVillagerData(villagerData);
            villager.setGossips(gossips);
            villager.getOffers().addAll(tradeOffers);
            villager.setVillagerXp(villagerXp);
        });
    }
}
