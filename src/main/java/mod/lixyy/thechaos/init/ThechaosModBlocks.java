/*
 * Defines the mod's deferred block register with three entries: two plain blocks built from
 * default block properties, and the totem, which is built by its own class.
 */
package mod.lixyy.thechaos.init;

import mod.lixyy.thechaos.block.TotemOfChaosBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ThechaosModBlocks {
	/**
	 * Must stay above the entries, because static fields initialise top to bottom and the register
	 * calls below need it.
	 */
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "thechaos");
	public static final RegistryObject<Block> ERRBLOCK = REGISTRY.register("errblock", () -> new Block(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<Block> COMPUTER = REGISTRY.register("computer", () -> new Block(BlockBehaviour.Properties.m_284310_()));
	public static final RegistryObject<Block> TOTEM_OF_CHAOS = REGISTRY.register("totem_of_chaos", TotemOfChaosBlock::new);
}
