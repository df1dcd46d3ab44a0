// Stand-in for Minecraft 1.20.1 (see README): one vertex buffer whatever the render type, handed to
// its drawer at the end of the batch.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.function.Consumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder = new BufferBuilder();
        private final Consumer<List<float[]>> drawer;

        public BufferSource(Consumer<List<float[]>> drawer) {
            this.drawer = drawer;
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return builder;
        }

        public void m_109911_() {
            drawer.accept(List.copyOf(builder.vertices));
            builder.vertices.clear();
        }
    }
}
