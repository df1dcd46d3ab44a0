/*
 * Forge entry point for the mod id "thechaos". Its constructor fetches the mod event bus and
 * attaches the sound, block, item, entity-type and creative-tab deferred registers to it, so each
 * register's entries are created when Forge runs registration.
 */
package mod.lixyy.thechaos;

import mod.lixyy.thechaos.init.ThechaosModBlocks;
import mod.lixyy.thechaos.init.ThechaosModEntities;
import mod.lixyy.thechaos.init.ThechaosModItems;
import mod.lixyy.thechaos.init.ThechaosModSounds;
import mod.lixyy.thechaos.init.ThechaosModTabs;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("thechaos")
public class ThechaosMod {
	public ThechaosMod() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		ThechaosModSounds.REGISTRY.register(bus);
		ThechaosModBlocks.REGISTRY.register(bus);
		ThechaosModItems.REGISTRY.register(bus);
		ThechaosModEntities.REGISTRY.register(bus);
		ThechaosModTabs.REGISTRY.register(bus);
	}
}
