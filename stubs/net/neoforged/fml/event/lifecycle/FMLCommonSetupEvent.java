// Stand-in for NeoForge's FMLCommonSetupEvent: posted when common setup, on both sides.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
}
