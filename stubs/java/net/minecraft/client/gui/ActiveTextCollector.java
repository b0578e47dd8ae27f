// Plain stand-in of Minecraft's ActiveTextCollector for running the mod here: draws text with a pose and opacity.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import org.joml.Matrix3x2fc;

public interface ActiveTextCollector {
    Parameters defaultParameters();

    void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text);

    record Parameters(Matrix3x2fc pose, float opacity) {
        public Parameters withOpacity(float opacity) {
            return new Parameters(pose, opacity);
        }

        public Parameters withPose(Matrix3x2fc pose) {
            return new Parameters(pose, opacity);
        }
    }
}
