// Stand-in for Minecraft's ServerPlayer: prints the chat messages it gets and keeps the last one.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public Component lastMessage = Component.literal("");

    public ServerPlayer(UUID uuid) { this.uuid = uuid; }

    public void sendSystemMessage(Component message) {
        lastMessage = message;
        System.out.println(message.getString());
    }
}
