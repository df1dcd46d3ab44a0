/*
 * Declares the ten mod entity types in a deferred register and gives each of them an attribute
 * set. Each type is built from its class constructor as a MONSTER with a hitbox 0.6 wide and 1.8
 * or 1.95 tall. Its builder is turned into a type only when the register fires. The class is also
 * subscribed to the mod event bus, where registerAttributes gives every type the plain mob
 * attribute defaults once the types exist.
 */
package mod.lixyy.thechaos.init;

import mod.lixyy.thechaos.entity.CaveHunterEntity;
import mod.lixyy.thechaos.entity.Cursed555StalkerEntity;
import mod.lixyy.thechaos.entity.Err5552Entity;
import mod.lixyy.thechaos.entity.Err555Entity;
import mod.lixyy.thechaos.entity.TheBadEntity;
import mod.lixyy.thechaos.entity.TheGoodEntity;
import mod.lixyy.thechaos.entity.TheGotowEntity;
import mod.lixyy.thechaos.entity.ThePlayerEntity;
import mod.lixyy.thechaos.entity.TheSleeperEntity;
import mod.lixyy.thechaos.entity.TheTraderEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ThechaosModEntities {
	/**
	 * Declared before the entries, because the static register calls below run in textual order
	 * and would otherwise see it unset.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "thechaos");
	/**
	 * The size pair is width then height: the_bad, the_trader, the_good and the_gotow are 1.95
	 * tall, and the rest are 1.8.
	 */
	public static final RegistryObject<EntityType<TheBadEntity>> THE_BAD = register("the_bad", EntityType.Builder.<TheBadEntity>m_20704_(TheBadEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
	public static final RegistryObject<EntityType<Cursed555StalkerEntity>> CURSED_555_STALKER = register("cursed_555_stalker", EntityType.Builder.<Cursed555StalkerEntity>m_20704_(Cursed555StalkerEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<Err555Entity>> ERR_555 = register("err_555", EntityType.Builder.<Err555Entity>m_20704_(Err555Entity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<Err5552Entity>> ERR_5552 = register("err_5552", EntityType.Builder.<Err5552Entity>m_20704_(Err5552Entity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<TheTraderEntity>> THE_TRADER = register("the_trader", EntityType.Builder.<TheTraderEntity>m_20704_(TheTraderEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
	public static final RegistryObject<EntityType<TheSleeperEntity>> THE_SLEEPER = register("the_sleeper", EntityType.Builder.<TheSleeperEntity>m_20704_(TheSleeperEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<TheGoodEntity>> THE_GOOD = register("the_good", EntityType.Builder.<TheGoodEntity>m_20704_(TheGoodEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
	public static final RegistryObject<EntityType<TheGotowEntity>> THE_GOTOW = register("the_gotow", EntityType.Builder.<TheGotowEntity>m_20704_(TheGotowEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f));
	public static final RegistryObject<EntityType<ThePlayerEntity>> THE_PLAYER = register("the_player", EntityType.Builder.<ThePlayerEntity>m_20704_(ThePlayerEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<CaveHunterEntity>> CAVE_HUNTER = register("cave_hunter", EntityType.Builder.<CaveHunterEntity>m_20704_(CaveHunterEntity::new, MobCategory.MONSTER).m_20699_(0.6f, 1.8f));

	private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.Builder<T> entityTypeBuilder) {
		// The builder is captured and built inside the supplier. The type, named by its registry
		// path such as "the_bad", is therefore made only when Forge creates registry entries.
		return REGISTRY.register(name, () -> entityTypeBuilder.m_20712_(name));
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		// Living entity types need an attribute set before they can spawn. Every type registered
		// above gets the same default mob attributes here, so a new type must be added to both
		// lists.
		event.put(THE_BAD.get(), Mob.m_21552_().m_22265_());
		event.put(CURSED_555_STALKER.get(), Mob.m_21552_().m_22265_());
		event.put(ERR_555.get(), Mob.m_21552_().m_22265_());
		event.put(ERR_5552.get(), Mob.m_21552_().m_22265_());
		event.put(THE_TRADER.get(), Mob.m_21552_().m_22265_());
		event.put(THE_SLEEPER.get(), Mob.m_21552_().m_22265_());
		event.put(THE_GOOD.get(), Mob.m_21552_().m_22265_());
		event.put(THE_GOTOW.get(), Mob.m_21552_().m_22265_());
		event.put(THE_PLAYER.get(), Mob.m_21552_().m_22265_());
		event.put(CAVE_HUNTER.get(), Mob.m_21552_().m_22265_());
	}
}
