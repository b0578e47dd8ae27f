// Plain stand-in of Minecraft's EndTag for running the mod here.
package net.minecraft.nbt;

/** The empty value. */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    @Override
    public String toString() {
        return "END";
    }
}
