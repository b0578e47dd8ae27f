// Plain stand-in of Minecraft's ServerPlayer for running the mod here: advancements, closing menus (with NeoForge's
// close event) and the trade offers last sent to its screen, recorded.
package net.minecraft.server.level;

import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private MerchantOffers sentOffers;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public void closeContainer() {
        containerMenu.removed(this);
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
        super.closeContainer();
    }

    @Override
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress,
            boolean canRestock) {
        sentOffers = offers.copy();
    }

    /** A copy of the offers the trading screen was last sent, or null. */
    public MerchantOffers sentOffers() {
        return sentOffers;
    }
}
