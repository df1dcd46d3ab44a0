// Stand-in for Minecraft 1.20.1 (see README): paints fills, strings and the quads of its buffer into
// an image, through the pose stack's transform.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(this::paintQuads);

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Vector3f a = matrix.transformPosition(new Vector3f(x1, y1, 0));
        Vector3f b = matrix.transformPosition(new Vector3f(x2, y2, 0));
        int left = Math.round(Math.min(a.x, b.x));
        int top = Math.round(Math.min(a.y, b.y));
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(left, top, Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top);
    }

    /** Draws the text with its shadow, as Minecraft does, and returns the x after it. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        Matrix4f m = pose.m_85850_().m_252922_();
        graphics.setTransform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        graphics.setFont(font.awt);
        // A colour whose top six alpha bits are zero, such as 0xFFFFFF, draws transparent here,
        // whereas Minecraft's font draws it opaque.
        graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
        graphics.drawString(text, x + 1, y + 8);
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
        int end = x + graphics.getFontMetrics().stringWidth(text);
        graphics.setTransform(new AffineTransform());
        // Minecraft adds one to this x for shadowed text; this stub does not.
        return end;
    }

    /** Every four vertices make a quad, coloured by its first vertex and the shader colour. */
    private void paintQuads(List<float[]> vertices) {
        float[] shader = RenderSystem.getShaderColor();
        for (int i = 0; i + 3 < vertices.size(); i += 4) {
            float[] first = vertices.get(i);
            Path2D.Float quad = new Path2D.Float();
            quad.moveTo(first[0], first[1]);
            for (int j = 1; j < 4; j++) {
                quad.lineTo(vertices.get(i + j)[0], vertices.get(i + j)[1]);
            }
            graphics.setColor(new Color(first[3] * shader[0] / 255, first[4] * shader[1] / 255, first[5] * shader[2] / 255, first[6] * shader[3] / 255));
            graphics.fill(quad);
        }
    }
}
