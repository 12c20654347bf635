// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class Player extends Entity {
    public ItemStack mainHand = new ItemStack(new Item("air", 0));
    public boolean creative;

    public ItemStack getMainHandItem() { return mainHand; }
    public boolean isCreative() { return creative; }

    /**
     * The body is empty here, where Minecraft shows the break effects for the slot.
     */
    public void onEquippedItemBroken(Item item, EquipmentSlot slot) {
    }
}
