/*
 * Defines a block whose constructor builds its properties through a chained call, and whose two
 * shape overrides each return the result of Shapes.m_83040_().
 */
package mod.lixyy.thechaos.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class TotemOfChaosBlock extends Block {
    /**
     * Built once when the class loads and returned by m_5940_ for every state and position.
     */
    private static final VoxelShape SHAPE = Shapes.m_83040_();

    public TotemOfChaosBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(-1, 3600000F) 
                .m_60955_() 
                .m_60924_((bs, br, bp) -> false)
        );
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }
}
