// Plain stand-in of Minecraft's GuiGraphicsExtractor for running the mod here: draws straight onto a Java2D surface
// (a window or an image) in GUI pixels. Textures come from the classpath; one the resources lack is drawn as a plain
// placeholder box. Every text drawn is also listed in drawnText(), every sprite in drawnSprites().
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.joml.Matrix3x2fc;

public class GuiGraphicsExtractor {
    private static final Map<String, Optional<BufferedImage>> TEXTURES = new ConcurrentHashMap<>();
    private static final java.awt.Font AWT_FONT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final Graphics2D g;
    private final AffineTransform base;
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawnText = new ArrayList<>();
    private final List<Identifier> drawnSprites = new ArrayList<>();
    private List<Component> tooltip;
    private int tooltipX;
    private int tooltipY;

    /** Draws on g, whose transform maps GUI pixels to its surface, for a GUI of the given size. */
    public GuiGraphicsExtractor(Graphics2D g, int width, int height) {
        this.g = g;
        this.base = g.getTransform();
        this.width = width;
        this.height = height;
        g.setFont(AWT_FONT);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<String> drawnText() {
        return drawnText;
    }

    public List<Identifier> drawnSprites() {
        return drawnSprites;
    }

    private Graphics2D at(Matrix3x2fc m, int argb) {
        AffineTransform t = new AffineTransform(base);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m20(), m.m21()));
        g.setTransform(t);
        g.setColor(new Color(argb, true));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        at(pose, argb).fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int w, int h, int argb) {
        fill(x, y, x + w, y + 1, argb);
        fill(x, y + h - 1, x + w, y + h, argb);
        fill(x, y + 1, x + 1, y + h - 1, argb);
        fill(x + w - 1, y + 1, x + w, y + h - 1, argb);
    }

    /**
     * Only one clip is kept: this replaces any earlier clip instead of intersecting with it, and
     * disableScissor drops it entirely, where Minecraft keeps a stack of nested scissor areas and
     * restores the outer one.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        at(pose, 0).setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(null);
    }

    public void text(Font font, String text, int x, int y, int argb) {
        text(font, Component.literal(text), x, y, argb);
    }

    public void text(Font font, Component text, int x, int y, int argb) {
        drawText(text, x, y, argb, pose, 1f);
    }

    public void centeredText(Font font, Component text, int x, int y, int argb) {
        text(font, text, x - font.width(text) / 2, y, argb);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int argb) {
        for (Component line : font.split(text, width)) {
            text(font, line, x, y, argb);
            y += font.lineHeight;
        }
    }

    /** Text with a shadow; a piece's style colour replaces the colour's RGB. Nothing shows when the alpha is 0. */
    private void drawText(Component text, float x, float y, int argb, Matrix3x2fc m, float opacity) {
        drawnText.add(text.getString());
        int alpha = Math.round((argb >>> 24) * opacity) << 24;
        float[] left = {x};
        text.visit((style, piece) -> {
            int rgb = style.color() != null ? style.color() : argb & 0xFFFFFF;
            float start = left[0];
            for (int i = 0; i < piece.length(); i++) {
                String c = piece.substring(i, i + 1);
                at(m, alpha | (rgb >> 2 & 0x3F3F3F)).drawString(c, left[0] + 1, y + 8);
                at(m, alpha | rgb).drawString(c, left[0], y + 7);
                left[0] += Font.charWidth(c.charAt(0));
            }
            if (style.isUnderlined()) {
                at(m, alpha | rgb).fill(new Rectangle2D.Float(start, y + 8, left[0] - start, 1));
            }
        }, Style.EMPTY);
    }

    public ActiveTextCollector textRenderer() {
        Font font = Minecraft.getInstance().font;
        ActiveTextCollector.Parameters defaults = new ActiveTextCollector.Parameters(new Matrix3x2f(pose), 1f);
        return new ActiveTextCollector() {
            @Override
            public Parameters defaultParameters() {
                return defaults;
            }

            @Override
            public void accept(TextAlignment alignment, int x, int y, Parameters parameters, Component text) {
                drawText(text, alignment.calculateLeft(x, font.width(text)), y, 0xFFFFFFFF, parameters.pose(), parameters.opacity());
            }
        };
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        blit(pipeline, texture, x, y, u, v, w, h, w, h, texW, texH);
    }

    /** Draws the region (u, v, regionW, regionH) of a texture of size texW x texH stretched over w x h; the texture repeats. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int regionW,
                     int regionH, int texW, int texH) {
        draw("assets/" + texture.getNamespace() + "/" + texture.getPath(), x, y, w, h, u * w / regionW, v * h / regionH,
                texW * w / (float) regionW, texH * h / (float) regionH, 1f);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {
        blitSprite(pipeline, sprite, x, y, w, h, 1f);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h, float alpha) {
        drawnSprites.add(sprite);
        // The whole PNG is stretched over the box, ignoring the tile or nine-slice scaling that
        // Minecraft reads from a sprite's .mcmeta file.
        draw("assets/" + sprite.getNamespace() + "/textures/gui/sprites/" + sprite.getPath() + ".png", x, y, w, h, 0, 0, w, h, alpha);
    }

    private void draw(String path, int x, int y, int w, int h, float u, float v, float texW, float texH, float alpha) {
        // Minecraft shows a missing texture as its magenta and black checkerboard rather than a
        // plain box.
        BufferedImage image = TEXTURES.computeIfAbsent(path, GuiGraphicsExtractor::load).orElse(null);
        // A missing texture gets a box in a muted colour of its own, so different textures still differ.
        Graphics2D g = at(pose, image == null ? 0xFF303030 + (path.hashCode() & 0x3F3F3F) : -1);
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        if (image != null) {
            g.setPaint(new TexturePaint(image, new Rectangle2D.Float(x - u, y - v, texW, texH)));
        }
        g.fillRect(x, y, w, h);
        if (image == null) {
            g.setColor(new Color(0x40FFFFFF, true));
            g.drawRect(x, y, w - 1, h - 1);
        }
        g.setComposite(AlphaComposite.SrcOver);
    }

    private static Optional<BufferedImage> load(String path) {
        try (InputStream in = GuiGraphicsExtractor.class.getClassLoader().getResourceAsStream(path)) {
            return Optional.ofNullable(in == null ? null : ImageIO.read(in));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = lines;
        tooltipX = x;
        tooltipY = y;
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        setTooltipForNextFrame(font, lines, x, y);
    }

    /** Draws what goes over everything else at the end of a frame: the tooltip. */
    public void extractDeferredElements() {
        if (tooltip == null) {
            return;
        }
        Font font = Minecraft.getInstance().font;
        int w = tooltip.stream().mapToInt(font::width).max().orElse(0);
        int h = tooltip.size() * 10 - 2;
        int x = tooltipX + 12 + w + 4 > width ? Math.max(4, tooltipX - 16 - w) : tooltipX + 12;
        int y = Math.max(4, Math.min(tooltipY - 12, height - h - 4));
        pose.clear();
        fill(x - 3, y - 3, x + w + 3, y + h + 3, 0xF0100010);
        outline(x - 3, y - 3, w + 6, h + 6, 0x505000FF);
        // Lines sit 10 pixels apart with no extra gap, whereas Minecraft adds two pixels below the
        // first line when a tooltip has several.
        for (Component line : tooltip) {
            text(font, line, x, y, 0xFFFFFFFF);
            y += 10;
        }
        tooltip = null;
    }
}
