// Plain stand-in of Mojang's PoseStack for running the mod here (no transforms are drawn).
package com.mojang.blaze3d.vertex;

public class PoseStack {}
