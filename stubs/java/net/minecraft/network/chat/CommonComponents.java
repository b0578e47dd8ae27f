// Plain stand-in of Minecraft's CommonComponents for running the mod here.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_BACK = Component.translatable("gui.back");
    public static final Component GUI_YES = Component.translatable("gui.yes");
    public static final Component GUI_NO = Component.translatable("gui.no");

    private CommonComponents() {
    }
}
