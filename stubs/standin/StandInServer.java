// Stand-in server: loads the mod as NeoForge does and plays the host from typed lines.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.mojang.brigadier.CommandDispatcher;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

public class StandInServer {
    private static final String USAGE = "usage: fill X1 Y1 Z1 X2 Y2 Z2 BLOCK | hold ITEM [USES] | creative on|off"
            + " | sneak on|off | player NAME | break X Y Z | /COMMAND | console COMMAND | click N";

    private final ServerLevel level = new ServerLevel();
    public ServerPlayer player;
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final IEventBus bus = BusBuilder.builder().build();

    // As NeoForge does: registers the subscribers of the modId in neoforge.mods.toml that run on a server.
    public StandInServer() throws Exception {
        var toml = StandInServer.class.getResource("/META-INF/neoforge.mods.toml");
        // The greedy leading (?s).* makes the last modId in the file win, while NeoForge reads
        // every mod entry.
        String modId = new String(toml.openStream().readAllBytes(), UTF_8).replaceAll("(?s).*modId\\s*=\\s*\"(.+?)\".*", "$1");
        Path root = Path.of(toml.toURI()).resolve("../..").normalize();
        for (Path file : Files.walk(root).filter(file -> file.toString().endsWith(".class")).toList()) {
            String name = root.relativize(file).toString().replace(File.separatorChar, '.').replace(".class", "");
            Class<?> type = Class.forName(name, false, getClass().getClassLoader());
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(Dist.DEDICATED_SERVER)) {
                bus.register(type);
            }
        }
        // This is posted once at start-up, where NeoForge posts it again on each reload.
        bus.post(new RegisterCommandsEvent(dispatcher));
        run("player Steve");
    }

    // One typed line; returns what it printed of its own.
    public String run(String line) {
        String[] words = line.trim().split(" +");
        String out = "";
        try {
            switch (words[0]) {
                case "fill" -> fill(pos(words, 1), pos(words, 4), new BlockState(new Block(words[7])));
                case "hold" -> player.mainHand = new ItemStack(new Item(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0));
                case "creative" -> player.creative = words[1].equals("on");
                case "sneak" -> player.shiftKeyDown = words[1].equals("on");
                // The UUID is hashed from the bare name, where offline Minecraft hashes
                // "OfflinePlayer:" plus the name.
                case "player" -> player = players.computeIfAbsent(words[1], name -> new ServerPlayer(UUID.nameUUIDFromBytes(name.getBytes(UTF_8))));
                case "break" -> out = breakBlock(pos(words, 1));
                case "console" -> out = "returned " + execute(line.trim().substring(7), null);
                case "click" -> {
                    String command = ((ClickEvent.RunCommand) clickable(player.lastMessage).toList().get(Integer.parseInt(words[1]) - 1).clickEvent()).command();
                    System.out.println(command);
                    execute(command, player);
                    return command;
                }
                default -> {
                    if (words[0].startsWith("/")) execute(line, player);
                    else out = USAGE;
                }
            }
        } catch (IllegalStateException e) {
            out = e.getMessage();
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out = USAGE;
        }
        if (!out.isEmpty()) System.out.println(out);
        return out;
    }

    // The styles of a chat message's clickable parts, in reading order.
    public static Stream<Style> clickable(Component part) {
        return Stream.concat(Stream.of(part.getStyle()).filter(style -> style.clickEvent() != null),
                part.getSiblings().stream().flatMap(StandInServer::clickable));
    }

    private int execute(String command, ServerPlayer entity) {
        return dispatcher.execute(command.trim().replaceFirst("^/", ""), new CommandSourceStack(entity));
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    // The box from the low corner to the high one.
    private void fill(BlockPos low, BlockPos high, BlockState state) {
        for (int x = low.x(); x <= high.x(); x++) {
            for (int y = low.y(); y <= high.y(); y++) {
                for (int z = low.z(); z <= high.z(); z++) {
                    level.blocks.put(new BlockPos(x, y, z), state);
                }
            }
        }
    }

    private String breakBlock(BlockPos pos) {
        level.destroyed.clear();
        // Only the event's handlers wear the held item, while Minecraft's own break would also
        // charge a tool one use for this block.
        if (!bus.post(new BreakBlockEvent(level, pos, level.getBlockState(pos), player)).isCanceled()) {
            level.destroyBlock(pos, !player.isCreative(), player);
        }
        ItemStack held = player.getMainHandItem();
        return "destroyed " + level.destroyed + "; " + held.item.name() + (held.isEmpty() ? " broke" : " damage " + held.damage);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        for (Scanner in = new Scanner(System.in, UTF_8); in.hasNextLine(); ) {
            server.run(in.nextLine());
        }
    }
}
