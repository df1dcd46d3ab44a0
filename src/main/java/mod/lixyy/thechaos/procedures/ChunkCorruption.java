/*
 * Randomly swaps the blocks of two chunks near a player on the server. Each END-phase player tick
 * rolls a chance, which is ten times higher once the thechaos:totem_placed advancement check
 * passes. A hit picks two chunks within three chunks of the player and swaps every block between
 * them, moving block entity data with it. The chaos_test command runs the same swap on demand for
 * the player who issues it. The only state shared across calls is the static Random.
 */
package mod.lixyy.thechaos.procedures;

import java.util.Random;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thechaos")
public class ChunkCorruption {
	private static final Random RANDOM = new Random();
	private static final ResourceLocation ADVANCEMENT_ID = new ResourceLocation("thechaos", "totem_placed");

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;
		// The casts to ServerPlayer and ServerLevel below rely on this early return.
		if (event.player.m_9236_().m_5776_())
			return;

		ServerPlayer serverPlayer = (ServerPlayer) event.player;
		ServerLevel serverLevel = (ServerLevel) serverPlayer.m_9236_();
		boolean unlocked = serverPlayer.m_8960_()
				.m_135996_(serverLevel.m_7654_().m_129889_().m_136041_(ADVANCEMENT_ID))
				.m_8193_();

		// Swaps are ten times more likely once the totem advancement is earned
		int chance = unlocked ? 10_000 : 100_000;

		// With a bound of n, the roll hits with probability 1/n per tick. At 20 ticks per second,
		// 100,000 averages one swap per player every 5,000 s (about 83 min), and 10,000 averages
		// one every 500 s.
		if (RANDOM.nextInt(chance) == 0) {
			triggerChunkSwap(serverPlayer, serverLevel);
		}
	}

	private static void triggerChunkSwap(ServerPlayer player, ServerLevel level) {
		int centerX = player.m_146902_().f_45578_;
		int centerZ = player.m_146902_().f_45579_;
		int range = 3;

		// nextInt(7) - 3 gives an offset from -3 to 3, so each chunk lies in a 7x7 square around
		// the player's chunk. For example, centerX 10 with a roll of 0 gives x1 = 7.
		int x1 = centerX + RANDOM.nextInt(range * 2 + 1) - range;
		int z1 = centerZ + RANDOM.nextInt(range * 2 + 1) - range;
		int x2 = centerX + RANDOM.nextInt(range * 2 + 1) - range;
		int z2 = centerZ + RANDOM.nextInt(range * 2 + 1) - range;

		// If both picks are the same chunk, the second one moves one chunk along x. x2 can then
		// reach centerX + 4, one column outside the square.
		if (x1 == x2 && z1 == z2)
			x2++;

		// If any player is in either chunk, the swap is dropped rather than re-rolled.
		if (!isPlayerInChunk(level, x1, z1) && !isPlayerInChunk(level, x2, z2)) {
			swapChunks(level, x1, z1, x2, z2);
		}
	}

	/**
	 * Scans the level's players and returns on the first whose chunk coordinates match.
	 */
	private static boolean isPlayerInChunk(ServerLevel level, int chunkX, int chunkZ) {
		for (ServerPlayer p : level.m_6907_()) {
			if (p.m_146902_().f_45578_ == chunkX && p.m_146902_().f_45579_ == chunkZ)
				return true;
		}
		return false;
	}

	private static void swapChunks(ServerLevel level, int cx1, int cz1, int cx2, int cz2) {
		// Multiplying chunk coordinates by 16 gives the lowest block coordinate. For example,
		// chunk -2 starts at block -32.
		int x1Start = cx1 * 16;
		int z1Start = cz1 * 16;
		int x2Start = cx2 * 16;
		int z2Start = cz2 * 16;
		int minY = level.m_141937_();
		int maxY = level.m_151558_();

		for (int x = 0; x < 16; x++) {
			for (int z = 0; z < 16; z++) {
				// y runs from minY inclusive to maxY exclusive, so one swap touches 256 columns of
				// positions in a single tick. A level 384 blocks tall means 98,304 position pairs.
				for (int y = minY; y < maxY; y++) {
					BlockPos pos1 = new BlockPos(x1Start + x, y, z1Start + z);
					BlockPos pos2 = new BlockPos(x2Start + x, y, z2Start + z);

					BlockState state1 = level.m_8055_(pos1);
					BlockState state2 = level.m_8055_(pos2);
					// Block entity data, such as a chest's items, is saved and cleared before the
					// writes, so nothing drops, then loaded into the block entity at the other spot.
					BlockEntity entity1 = level.m_7702_(pos1);
					BlockEntity entity2 = level.m_7702_(pos2);
					CompoundTag data1 = entity1 == null ? null : entity1.m_187482_();
					CompoundTag data2 = entity2 == null ? null : entity2.m_187482_();
					Clearable.m_18908_(entity1);
					Clearable.m_18908_(entity2);

					// Both states were read before either write, so each position receives the
					// other's original state. Flag 18 is passed unchanged to both writes.
					level.m_7731_(pos1, state2, 18);
					level.m_7731_(pos2, state1, 18);
					// The block entity is fetched again after the write, because the one fetched
					// earlier belonged to the replaced state.
					if (data2 != null)
						level.m_7702_(pos1).m_142466_(data2);
					if (data1 != null)
						level.m_7702_(pos2).m_142466_(data1);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// The command needs permission level 2. It returns 1 even when triggerChunkSwap skips the
		// swap because a chunk is occupied.
		event.getDispatcher().register(Commands.m_82127_("chaos_test")
				.requires(source -> source.m_6761_(2))
				.executes(context -> {
					ServerPlayer player = context.getSource().m_81375_();
					ServerLevel level = player.m_284548_();
					ChunkCorruption.triggerChunkSwap(player, level);
					return 1;
				}));
	}
}
