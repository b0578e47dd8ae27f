// Plain stand-in of Minecraft's Mob for running the mod here: a living entity with navigation, jumping and a target.
package net.minecraft.world.entity;

import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;

public abstract class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation(this);
    private final JumpControl jumpControl = new JumpControl();
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public JumpControl getJumpControl() {
        return jumpControl;
    }

    public LivingEntity getTarget() {
        return target;
    }

    /** Sets the target unless a listener of the change cancels it. */
    public void setTarget(LivingEntity target) {
        if (target != null && NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target)).isCanceled()) {
            return;
        }
        this.target = target;
    }

    /** Turns into a new mob of the type at this place; keep copies what it carries over. */
    protected <T extends Mob> T convertTo(EntityType<T> type, ServerLevel level, Consumer<T> keep) {
        T mob = type.create(level);
        mob.setPos(position());
        keep.accept(mob);
        level.addFreshEntity(mob);
        discard();
        NeoForge.EVENT_BUS.post(new LivingConversionEvent.Post(this, mob));
        return mob;
    }

    @Override
    public void tick() {
        super.tick();
        navigation.tick();
        jumpControl.tick(this);
    }
}
