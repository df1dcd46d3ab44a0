/*
 * Registers three sound events in a deferred register. Each is made as a variable-range event
 * whose location, namespace thechaos plus the registry name, matches its own registry id. The
 * client tests listen for thechaos:heartbeat and thechaos:blinkerforcesfx by that id.
 */
package mod.lixyy.thechaos.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ThechaosModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "thechaos");
	public static final RegistryObject<SoundEvent> THE_BADSCREAM = REGISTRY.register("the_badscream", () -> SoundEvent.m_262824_(new ResourceLocation("thechaos", "the_badscream")));
	public static final RegistryObject<SoundEvent> HEARTBEAT = REGISTRY.register("heartbeat", () -> SoundEvent.m_262824_(new ResourceLocation("thechaos", "heartbeat")));
	public static final RegistryObject<SoundEvent> BLINKERFORCESFX = REGISTRY.register("blinkerforcesfx", () -> SoundEvent.m_262824_(new ResourceLocation("thechaos", "blinkerforcesfx")));
}
