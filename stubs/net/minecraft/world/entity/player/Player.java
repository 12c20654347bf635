// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    public ItemStack mainHand = new ItemStack(new Item("air", 0));
    public boolean creative;

    protected Player(UUID uuid) { super(uuid); }

    public ItemStack getMainHandItem() { return mainHand; }

    public boolean isCreative() { return creative; }

    // The game shows the break to those near; no one here to show it to.
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
    }
}
