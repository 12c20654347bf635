/*
 * Fells a whole natural tree when a player breaks one of its logs with an axe on the server, then
 * can clear the leaves around it, and offers a /timber chat menu for per-player settings.
 * onBlockBreak filters the break event and asks isNaturalTree whether leaves sit above the log. It
 * then runs one breadth-first search over logs of the same type and a second over leaves. The
 * command handlers and onBlockBreak share two static sets of player UUIDs: the commands toggle
 * membership, and sendSettingsMenu redraws a clickable menu whose badges run those same toggle
 * subcommands.
 */
package com.seltevo.timberchop;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

@EventBusSubscriber(modid = "llucatimberchop")
public class TreeCutHandler {

    // Teljesítmény limit
    private static final int MAX_BLOCKS = 256;
    /**
     * MAX_LEAVES caps leaf removals per felled tree; leaves still queued when it is reached are
     * left standing.
     */
    private static final int MAX_LEAVES = 400;

    /**
     * Both sets list players who opted out, so felling and instant leaves are on by default.
     */
    // Tiltó halmaz
    private static final Set<UUID> disabledPlayers = new HashSet<>();

    // Természetes levélbomlást választó játékosok
    private static final Set<UUID> normalDecayPlayers = new HashSet<>();

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Registers /timber with no arguments to show the menu, plus toggle_mod and toggle_leaves,
        // which the menu badges invoke on click.
        dispatcher.register(Commands.literal("timber")
                // ALAP PARANCS: Megnyitja a menüt
                .executes(context -> {
                    // Sources that are not a server player, such as the console, get no output,
                    // yet the command still reports success by returning 1.
                    if (context.getSource().getEntity() instanceof ServerPlayer player) {
                        sendSettingsMenu(player);
                    }
                    return 1;
                })

                // ALPARANCS 1: Modkapcsoló
                .then(Commands.literal("toggle_mod").executes(context -> {
                    if (context.getSource().getEntity() instanceof ServerPlayer player) {
                        UUID id = player.getUUID();
                        // Flips membership in the opt-out set: the first run adds the player and
                        // disables felling, and a second run removes them again.
                        if (disabledPlayers.contains(id)) disabledPlayers.remove(id);
                        else disabledPlayers.add(id);
                        sendSettingsMenu(player); // Azonnal frissíti a képet
                    }
                    return 1;
                }))

                // ALPARANCS 2: Levelkapcsoló
                .then(Commands.literal("toggle_leaves").executes(context -> {
                    if (context.getSource().getEntity() instanceof ServerPlayer player) {
                        UUID id = player.getUUID();
                        // Membership here means natural decay, so the first toggle turns instant
                        // leaf clearing off.
                        if (normalDecayPlayers.contains(id)) normalDecayPlayers.remove(id);
                        else normalDecayPlayers.add(id);
                        sendSettingsMenu(player); // Azonnal frissíti a képet
                    }
                    return 1;
                }))
        );
    }

    // Interaktív, kattintható beállítási menü
    private static void sendSettingsMenu(ServerPlayer player) {
        UUID id = player.getUUID();
        // Both flags come from negating set membership, so a player absent from both sets sees two
        // ON badges.
        boolean isModEnabled = !disabledPlayers.contains(id);
        boolean isInstantLeaves = !normalDecayPlayers.contains(id);

        MutableComponent menu = Component.literal("\n§6§l─── 🪓 TIMBER SETTINGS ───\n");

        // --- 1. SOR: Fatördelés ---
        MutableComponent modLabel = Component.literal(" §fTree Felling  » ");
        MutableComponent modBadge = Component.literal(isModEnabled ? "§2[ §a✔ ON §2]" : "§4[ §c✖ OFF §4]");
        // Clicking the badge makes the client run the toggle subcommand, which flips the set and
        // calls this method again, so each click prints a fresh menu showing the new state.
        modBadge = modBadge.withStyle(style -> style
                .withClickEvent(new ClickEvent.RunCommand("/timber toggle_mod"))
                .withHoverEvent(new HoverEvent.ShowText(
                        Component.literal(isModEnabled ? "§eClick to §cDisable" : "§eClick to §aEnable"))
                ));
        menu.append(modLabel).append(modBadge).append(Component.literal("\n"));

        // --- 2. SOR: Levelek ---
        MutableComponent leavesLabel = Component.literal(" §fFast Leaves   » ");
        MutableComponent leavesBadge = Component.literal(isInstantLeaves ? "§2[ §a✔ ON §2]" : "§4[ §c✖ OFF §4]");
        leavesBadge = leavesBadge.withStyle(style -> style
                .withClickEvent(new ClickEvent.RunCommand("/timber toggle_leaves"))
                .withHoverEvent(new HoverEvent.ShowText(
                        Component.literal(isInstantLeaves ? "§eClick to use §eNatural Decay" : "§eClick to use §aInstant Decay"))
                ));
        menu.append(leavesLabel).append(leavesBadge).append(Component.literal("\n"));

        menu.append(Component.literal("§8(Click the badges above to toggle)\n"));

        player.sendSystemMessage(menu);
    }

    // Természetes fa: 25 blokkon belül, 5x5-ös területen levél van a rönk fölött
    private static boolean isNaturalTree(ServerLevel level, BlockPos startPos) {
        // Scans 25 layers above the log, each a 5x5 square centred on it, and stops at the first
        // block tagged as leaves. For example, leaves 6 blocks up at offset (2, 0, -1) return true
        // on the sixth layer, while a bare log column makes all 625 lookups and returns false.
        for (int y = 1; y <= 25; y++) {
            BlockPos checkPos = startPos.above(y);
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (level.getBlockState(checkPos.offset(dx, 0, dz)).is(BlockTags.LEAVES)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void onBlockBreak(BreakBlockEvent event) {
        Player player = event.getPlayer();
        LevelAccessor levelAccessor = event.getLevel();

        // Runs only on a server level with a known player; the pattern match also binds level for
        // the later calls that need a ServerLevel.
        if (levelAccessor.isClientSide() || !(levelAccessor instanceof ServerLevel level) || player == null) return;

        // Sneaking lets a player break a single log normally without opting out.
        if (disabledPlayers.contains(player.getUUID()) || player.isShiftKeyDown()) return;

        ItemStack heldItem = player.getMainHandItem();
        if (!heldItem.is(ItemTags.AXES)) return;

        BlockState brokenState = event.getState();
        if (!brokenState.is(BlockTags.LOGS)) return;

        BlockPos startPos = event.getPos();
        // A log with no leaves above it, such as a bare log pillar, is broken as a single block.
        if (!isNaturalTree(level, startPos)) return;

        // Only logs of the exact block that was broken are followed, so a neighbouring log of
        // another wood type stops the search there.
        Block targetWoodType = brokenState.getBlock();
        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        List<BlockPos> brokenLogs = new ArrayList<>();

        queue.add(startPos);
        visited.add(startPos);
        // The start log is listed so the leaf pass also seeds from around it, though the event
        // itself breaks it rather than this loop.
        brokenLogs.add(startPos);

        int blocksBroken = 0;

        // The limit is checked before each position is popped and before each log is broken, so
        // no more than MAX_BLOCKS logs are broken besides the start log.
        while (!queue.isEmpty() && blocksBroken < MAX_BLOCKS) {
            BlockPos currentPos = queue.poll();

            // Checks all 26 surrounding positions, diagonals included, so branches that touch only
            // at an edge or corner are still reached.
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        if (x == 0 && y == 0 && z == 0) continue;

                        BlockPos neighborPos = currentPos.offset(x, y, z);

                        if (!visited.contains(neighborPos)) {
                            // Each position is marked visited when first read, whether it is a log
                            // or not, so each block state is fetched at most once per felling.
                            visited.add(neighborPos);
                            BlockState neighborState = level.getBlockState(neighborPos);

                            // Rechecked here because one popped log can reveal up to 26 new logs;
                            // without this check the count could pass MAX_BLOCKS within a single
                            // run of the inner loops.
                            if (neighborState.is(targetWoodType) && blocksBroken < MAX_BLOCKS) {
                                queue.add(neighborPos);
                                brokenLogs.add(neighborPos);

                                // Destroys the log with drops, attributed to the player.
                                level.destroyBlock(neighborPos, true, player);
                                blocksBroken++;

                                // Each extra log costs one durability point outside creative mode.
                                if (!player.isCreative()) {
                                    if (player instanceof ServerPlayer serverPlayer) {
                                        heldItem.hurtAndBreak(1, level, serverPlayer, item -> {
                                            player.onEquippedItemBroken(item, EquipmentSlot.MAINHAND);
                                        });
                                    }
                                    // If the axe breaks mid-fell the whole handler returns,
                                    // leaving the remaining logs standing and skipping the leaf
                                    // pass.
                                    if (heldItem.isEmpty()) return;
                                }
                            }
                        }
                    }
                }
            }
        }

        boolean isInstantLeaves = !normalDecayPlayers.contains(player.getUUID());

        if (isInstantLeaves && !brokenLogs.isEmpty()) {
            Queue<BlockPos> leafQueue = new ArrayDeque<>();
            Set<BlockPos> visitedLeaves = new HashSet<>();

            // Seeds the leaf search from the six face neighbours of every felled log, the start
            // position included.
            for (BlockPos logPos : brokenLogs) {
                for (Direction dir : Direction.values()) {
                    BlockPos adjacent = logPos.relative(dir);
                    if (level.getBlockState(adjacent).is(BlockTags.LEAVES)) {
                        if (visitedLeaves.add(adjacent)) {
                            leafQueue.add(adjacent);
                        }
                    }
                }
            }

            int leavesBroken = 0;
            // The spread follows faces only and accepts any block tagged as leaves, not only the
            // tree's own kind; it stops after MAX_LEAVES removals, e.g. at 400 even if more remain
            // queued.
            while (!leafQueue.isEmpty() && leavesBroken < MAX_LEAVES) {
                BlockPos leafPos = leafQueue.poll();

                level.destroyBlock(leafPos, true, player);
                leavesBroken++;

                for (Direction dir : Direction.values()) {
                    BlockPos neighborLeaf = leafPos.relative(dir);
                    // Non-leaf neighbours are also marked visited, so another leaf does not fetch
                    // them again.
                    if (!visitedLeaves.contains(neighborLeaf)) {
                        visitedLeaves.add(neighborLeaf);
                        if (level.getBlockState(neighborLeaf).is(BlockTags.LEAVES)) {
                            leafQueue.add(neighborLeaf);
                        }
                    }
                }
            }
        }
    }
}
