/*
 * Declares the mod's deferred item register: two plain items, a block item for each of the three
 * blocks, and spawn eggs for seven entity types. Spawn eggs receive the entity type's registry
 * object rather than the type itself, so the type is looked up only when needed. The two integers
 * passed with it are the egg's background and highlight colours. The_bad, err_5552 and the_trader
 * get no egg here.
 */
package mod.lixyy.thechaos.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ThechaosModItems {
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "thechaos");
	public static final RegistryObject<Item> ZILURG_BOOK_ITEM = REGISTRY.register("zilurg_book_item", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> TOTEM_CORE = REGISTRY.register("totem_core", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> ERRBLOCK = block(ThechaosModBlocks.ERRBLOCK);
	public static final RegistryObject<Item> COMPUTER = block(ThechaosModBlocks.COMPUTER);
	public static final RegistryObject<Item> TOTEM_OF_CHAOS = block(ThechaosModBlocks.TOTEM_OF_CHAOS);
	public static final RegistryObject<Item> THE_SLEEPER_SPAWN_EGG = REGISTRY.register("the_sleeper_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.THE_SLEEPER, -16777216, -1, new Item.Properties()));
	public static final RegistryObject<Item> ERR_555_SPAWN_EGG = REGISTRY.register("err_555_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.ERR_555, -16777216, -65536, new Item.Properties()));
	public static final RegistryObject<Item> THE_GOOD_SPAWN_EGG = REGISTRY.register("the_good_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.THE_GOOD, -1, -16711936, new Item.Properties()));
	public static final RegistryObject<Item> THE_GOTOW_SPAWN_EGG = REGISTRY.register("the_gotow_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.THE_GOTOW, -10079488, -16777216, new Item.Properties()));
	public static final RegistryObject<Item> THE_PLAYER_SPAWN_EGG = REGISTRY.register("the_player_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.THE_PLAYER, -16737895, -13421773, new Item.Properties()));
	public static final RegistryObject<Item> CAVE_HUNTER_SPAWN_EGG = REGISTRY.register("cave_hunter_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.CAVE_HUNTER, -13421773, -6710887, new Item.Properties()));
	public static final RegistryObject<Item> CURSED_555_STALKER_SPAWN_EGG = REGISTRY.register("cursed_555_stalker_spawn_egg", () -> new ForgeSpawnEggItem(ThechaosModEntities.CURSED_555_STALKER, -16777216, -10092544, new Item.Properties()));

	/**
	 * Names each block item after its block's registry path, so the block "errblock" gets the item
	 * "errblock". block.get() sits inside the supplier because the block exists only after block
	 * registration, which ThechaosMod also attaches to the bus.
	 */
	private static RegistryObject<Item> block(RegistryObject<Block> block) {
		return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
	}
}
