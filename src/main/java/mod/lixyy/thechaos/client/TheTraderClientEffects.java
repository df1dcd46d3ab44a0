/*
 * Replaces the normal rendering of each TheTraderEntity with a solid black quad that faces the
 * camera. The quad is sized from the entity's bounding box, pulses slightly, and grows by up to
 * 25% as the local player looks straight at it. It drifts around its center along sine paths
 * driven by the entity's tick count, and the drift widens as the player looks away.
 */
package mod.lixyy.thechaos.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import mod.lixyy.thechaos.entity.TheTraderEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "thechaos", value = Dist.CLIENT)
public class TheTraderClientEffects {

    @SubscribeEvent
    public static void onRenderTrader(RenderLivingEvent.Pre<TheTraderEntity, ?> event) {
        if (event.getEntity() instanceof TheTraderEntity trader) {
            event.setCanceled(true); // Prevent default rendering

            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource bufferSource = event.getMultiBufferSource();
            EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
            Minecraft mc = Minecraft.m_91087_();

            poseStack.m_85836_();

            // Center bounding box
            float height = trader.m_20206_();
            float width = trader.m_20205_();
            // Lifts the origin to mid-height so the quad, drawn centered on it, covers the box.
            poseStack.m_85837_(0, height / 2.0, 0);

            // Entity age in ticks to animate pulsing/levitation
            long ticks = trader.f_19797_;
            
            // Calculate visual focus/aura scaling if player is looking at him
            float focusScaleModifier = 1.0F;
            double gazeOffsetFactor = 0.0;
            if (mc.f_91074_ != null) {
                Vec3 playerLook = mc.f_91074_.m_20252_(1.0F);
                // Unit vector from the player's m_20299_ point to the trader's mid-height point,
                // compared with the look vector by dot product.
                Vec3 toTrader = trader.m_20182_().m_82520_(0, height / 2.0, 0).m_82546_(mc.f_91074_.m_20299_(1.0F)).m_82541_();
                double dot = playerLook.m_82526_(toTrader);
                // Clamped to [-1, 1]; only positive values count below, so looking away never adds
                // growth.
                dot = Math.max(-1.0, Math.min(1.0, dot));
                focusScaleModifier = 1.0F + (float) Math.max(0.0, dot) * 0.25F; // Grows up to 25% larger when looking directly
                
                // The further the player looks away, the stronger the extra sway
                gazeOffsetFactor = 1.0 - Math.max(0.0, dot);
            }

            // Smooth wandering offset
            double offsetX = Math.sin(ticks * 0.45) * 0.1 + Math.cos(ticks * 0.75) * 0.06;
            double offsetY = Math.cos(ticks * 0.55) * 0.08 + Math.sin(ticks * 0.95) * 0.06;
            
            // Add extra drift when the player looks away
            offsetX += Math.sin(ticks * 0.15) * 0.3 * gazeOffsetFactor;
            offsetY += Math.cos(ticks * 0.2) * 0.25 * gazeOffsetFactor;

            // Looking straight at it (dot 1) leaves only the base sway of at most 0.16 in x and
            // 0.14 in y, while at dot 0 or less the extra ±0.3 in x and ±0.25 in y apply in full.
            poseStack.m_85837_(offsetX, offsetY, 0);
            
            // Rotate to face camera
            poseStack.m_252781_(dispatcher.m_253208_());
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

            float pulse = (float) Math.sin(ticks * 0.25F) * 0.03F;
            // The base is 118% of the box with a ±3% pulse: at pulse +0.03 and full focus, (1.18 +
            // 0.03) * 1.25 = 1.5125 times the box.
            float totalSizeModifier = (1.18F + pulse) * focusScaleModifier;

            float halfW = (width * totalSizeModifier) / 2.0F;
            float halfH = (height * totalSizeModifier) / 2.0F;

            // Render a solid black 2D quad
            VertexConsumer builder = bufferSource.m_6299_(RenderType.m_285907_());
            // Taken after every translation and rotation, so the corners below are placed in the
            // offset, camera-facing frame.
            Matrix4f matrix = poseStack.m_85850_().m_252922_();
            
            // Four opaque black corners, listed in order around the quad.
            builder.m_252986_(matrix, -halfW, -halfH, 0.0F).m_6122_(0, 0, 0, 255).m_5752_();
            builder.m_252986_(matrix, halfW, -halfH, 0.0F).m_6122_(0, 0, 0, 255).m_5752_();
            builder.m_252986_(matrix, halfW, halfH, 0.0F).m_6122_(0, 0, 0, 255).m_5752_();
            builder.m_252986_(matrix, -halfW, halfH, 0.0F).m_6122_(0, 0, 0, 255).m_5752_();

            // Pops the pose pushed above; the event was canceled, so this quad is the only drawing
            // of the trader.
            poseStack.m_85849_();
        }
    }
}
