// Plain stand-in of Minecraft's FireworkRocketEntity for running the mod here: a rocket with its stack and shooter.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Entity {
    private ItemStack stack = ItemStack.EMPTY;
    private Entity owner;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Unlike Minecraft, which also sets the rocket's lifetime and launch motion here, the stub
     * only places it, keeps the owner and copies the stack.
     */
    public FireworkRocketEntity(Level level, Entity owner, double x, double y, double z, ItemStack stack) {
        this(EntityType.FIREWORK_ROCKET, level);
        setPos(x, y, z);
        this.owner = owner;
        this.stack = stack.copy();
    }

    public ItemStack getItem() {
        return stack;
    }

    public Entity getOwner() {
        return owner;
    }
}
