// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import java.util.function.Consumer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;

public class ItemStack {
    public final Item item;
    public int damage;

    public ItemStack(Item item) { this.item = item; }
    /**
     * Here a broken item shows as damage reaching maxDamage, while Minecraft shrinks the stack to
     * empty instead.
     */
    public boolean isEmpty() { return item.maxDamage() > 0 && damage >= item.maxDamage(); }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && tag.holds(item.name()); }

    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBroken) {
        if (item.maxDamage() > 0 && !isEmpty() && (damage += amount) >= item.maxDamage()) onBroken.accept(item);
    }
}
