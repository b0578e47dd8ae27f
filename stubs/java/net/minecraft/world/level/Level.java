// Plain stand-in of Minecraft's Level for running the mod here.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;

public abstract class Level {
    protected final RandomSource random = RandomSource.create();
    protected long gameTime;

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public abstract boolean isClientSide();
}
