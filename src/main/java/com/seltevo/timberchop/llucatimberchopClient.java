package com.seltevo.timberchop;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.EventBusSubscriber;

// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "llucatimberchop", value = Dist.CLIENT)
public class llucatimberchopClient {

}
