// Stand-in for NeoForge's ModConfigEvent: posted when a config has loaded.
package net.neoforged.fml.event.config;

import net.neoforged.bus.api.Event;

public class ModConfigEvent extends Event {
}
