// Plain stand-in of Minecraft's EndTag for running the mod here.
package net.minecraft.nbt;

/** The empty value. */
public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {
    }

    public byte getId() {
        return 0;
    }

    @Override
    public String toString() {
        return "END";
    }
}
