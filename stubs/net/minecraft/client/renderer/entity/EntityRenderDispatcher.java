// Stand-in for Minecraft 1.20.1 (see README): models are not rebuilt, so an entity is drawn as the
// front face of its bounding box, in white, without a shadow.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /** The camera's rotation, set by the host each frame. */
    public Quaternionf cameraOrientation = new Quaternionf();

    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    public void m_114468_(boolean renderShadow) {
    }

    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yRot, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float halfWidth = entity.m_20205_() / 2;
        float height = entity.m_20206_();
        VertexConsumer builder = buffers.m_6299_(RenderType.m_285907_());
        builder.m_252986_(matrix, -halfWidth, 0, 0).m_6122_(255, 255, 255, 255).m_5752_();
        builder.m_252986_(matrix, halfWidth, 0, 0).m_6122_(255, 255, 255, 255).m_5752_();
        builder.m_252986_(matrix, halfWidth, height, 0).m_6122_(255, 255, 255, 255).m_5752_();
        builder.m_252986_(matrix, -halfWidth, height, 0).m_6122_(255, 255, 255, 255).m_5752_();
        poseStack.m_85849_();
    }
}
