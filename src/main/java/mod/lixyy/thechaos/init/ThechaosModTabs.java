/*
 * Registers the mod's own creative tab under the "thechaos" namespace and adds extra entries to
 * two vanilla tabs. The custom tab is built lazily from a supplier: its icon is an ERRBLOCK stack
 * and its contents lambda passes four entries in a fixed order. Vanilla tabs are handled
 * separately: the mod-bus handler runs for every tab whose contents are built and acts only when
 * the tab key matches one of two vanilla keys.
 */
package mod.lixyy.thechaos.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ThechaosModTabs {
	/**
	 * Entries registered here exist only as RegistryObject handles until the register has been
	 * processed, so their get() must not run before that.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "thechaos");
	/**
	 * The title comes from a translation key, so the shown name depends on the language files. The
	 * entries are passed in the order listed, which sets their order in the tab.
	 */
	public static final RegistryObject<CreativeModeTab> TH_3_CHA_0S_CREATIVE_TAB = REGISTRY.register("th_3_cha_0s_creative_tab",
			() -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.thechaos.th_3_cha_0s_creative_tab")).m_257737_(() -> new ItemStack(ThechaosModBlocks.ERRBLOCK.get())).m_257501_((parameters, tabData) -> {
				tabData.m_246326_(ThechaosModItems.ZILURG_BOOK_ITEM.get());
				tabData.m_246326_(ThechaosModBlocks.COMPUTER.get().m_5456_());
				tabData.m_246326_(ThechaosModItems.TOTEM_CORE.get());
				tabData.m_246326_(ThechaosModBlocks.ERRBLOCK.get().m_5456_());
			})

					.withSearchBar().m_257652_());

	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// Keys are compared by reference with ==, and any tab matching neither key is left
		// unchanged. The seven spawn eggs go to one tab and the totem block to the other.
		if (tabData.getTabKey() == CreativeModeTabs.f_256731_) {
			tabData.m_246326_(ThechaosModItems.THE_SLEEPER_SPAWN_EGG.get());
			tabData.m_246326_(ThechaosModItems.ERR_555_SPAWN_EGG.get());
			tabData.m_246326_(ThechaosModItems.THE_GOOD_SPAWN_EGG.get());
			tabData.m_246326_(ThechaosModItems.THE_GOTOW_SPAWN_EGG.get());
			tabData.m_246326_(ThechaosModItems.THE_PLAYER_SPAWN_EGG.get());
			tabData.m_246326_(ThechaosModItems.CAVE_HUNTER_SPAWN_EGG.get());
			tabData.m_246326_(ThechaosModItems.CURSED_555_STALKER_SPAWN_EGG.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.f_256968_) {
			tabData.m_246326_(ThechaosModBlocks.TOTEM_OF_CHAOS.get().m_5456_());
		}
	}
}
