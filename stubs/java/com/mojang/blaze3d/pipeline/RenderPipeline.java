// Plain stand-in of Mojang's RenderPipeline for running the mod here: only a name, the stand-in draws with Java2D.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

public record RenderPipeline(Identifier location) {
}
