// Stand-in server: plays the host's part for the mod (NeoForge's loading, one world and its players) from typed lines.
package standin;

import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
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

    public final ServerLevel level = new ServerLevel();
    public ServerPlayer player;
    private final Map<String, ServerPlayer> players = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final IEventBus bus = BusBuilder.builder().build();

    /** As NeoForge does: reads the modId, registers the mod's server-side subscribers and lets them add commands. */
    public StandInServer() throws Exception {
        URL toml = StandInServer.class.getResource("/META-INF/neoforge.mods.toml");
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
        bus.post(new RegisterCommandsEvent(dispatcher));
        run("player Steve");
    }

    /** Runs one typed line as the host would; returns what it printed of its own. */
    public String run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "fill" -> fill(pos(words, 1), pos(words, 4), new BlockState(new Block(words[7])));
                case "hold" -> player.mainHand = new ItemStack(new Item(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0));
                case "creative" -> player.creative = words[1].equals("on");
                case "sneak" -> player.shiftKeyDown = words[1].equals("on");
                case "player" -> player = players.computeIfAbsent(words[1], name -> new ServerPlayer(UUID.nameUUIDFromBytes(name.getBytes(UTF_8))));
                case "break" -> {
                    return say(breakBlock(pos(words, 1)));
                }
                case "console" -> {
                    return say("returned " + execute(line.trim().substring(7), null));
                }
                case "click" -> {
                    String command = ((ClickEvent.RunCommand) clickable().get(Integer.parseInt(words[1]) - 1).clickEvent()).command();
                    execute(say(command), player);
                    return command;
                }
                default -> {
                    if (!words[0].startsWith("/")) return say(USAGE);
                    execute(line, player);
                }
            }
            return "";
        } catch (NoSuchElementException e) {
            return say(e.getMessage());
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return say(USAGE);
        }
    }

    /** The styles of the clickable parts of the player's last chat message, in reading order. */
    public List<Style> clickable() {
        return parts(player.lastMessage).map(Component::getStyle).filter(style -> style.clickEvent() != null).toList();
    }

    private static Stream<Component> parts(Component component) {
        return Stream.concat(Stream.of(component), component.getSiblings().stream().flatMap(StandInServer::parts));
    }

    private int execute(String command, Entity entity) {
        return dispatcher.execute(command.trim().replaceFirst("^/", ""), new CommandSourceStack(entity));
    }

    private static BlockPos pos(String[] words, int from) {
        return new BlockPos(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private void fill(BlockPos from, BlockPos to, BlockState state) {
        for (int x = min(from.x(), to.x()); x <= max(from.x(), to.x()); x++) {
            for (int y = min(from.y(), to.y()); y <= max(from.y(), to.y()); y++) {
                for (int z = min(from.z(), to.z()); z <= max(from.z(), to.z()); z++) {
                    level.blocks.put(new BlockPos(x, y, z), state);
                }
            }
        }
    }

    /** What the server does when the player breaks a block; reports the blocks destroyed and the held item. */
    private String breakBlock(BlockPos pos) {
        level.destroyed.clear();
        if (!bus.post(new BreakBlockEvent(level, pos, level.getBlockState(pos), player)).isCanceled()) {
            level.destroyBlock(pos, !player.isCreative(), player);
        }
        ItemStack held = player.getMainHandItem();
        return "destroyed " + level.destroyed + "; " + held.item.name() + (held.isEmpty() ? " broke" : " damage " + held.damage);
    }

    private static String say(String text) {
        System.out.println(text);
        return text;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) server.run(line);
        }
    }
}
