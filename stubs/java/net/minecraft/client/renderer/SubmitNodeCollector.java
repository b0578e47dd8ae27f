// Plain stand-in of Minecraft's SubmitNodeCollector for running the mod here: records submissions.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.Identifier;

public class SubmitNodeCollector {
    public record Submission(EntityModel<?> model, Identifier texture, int lightCoords, int color, int order) {}

    public final List<Submission> submissions = new ArrayList<>();
}
