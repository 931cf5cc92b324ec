// Stand-in for NeoForge's loader and the game's start: loads the mod on a side and fires the
// game's events. Arguments: client or server, then the players who join, as name:permissionLevel.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.*;
import neko.memorywarning.Main;
import neko.memorywarning.MainClient;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.*;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

public class Launcher {
	public static void main(String[] args) throws Exception {
		Dist side = args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
		List<Config> mods = TomlFormat.instance().createParser().parse(Launcher.class.getResource("/META-INF/neoforge.mods.toml")).get("mods");
		ModContainer container = new ModContainer(mods.get(0).get("modId"));
		FMLEnvironment.dist = side;
		NeoForge.EVENT_BUS = BusBuilder.builder().build();
		IEventBus modBus = BusBuilder.builder().build();
		for (Class<?> c : List.of(Main.class, MainClient.class, neko.memorywarning.Config.class)) {
			Mod mod = c.getAnnotation(Mod.class);
			if (mod != null && List.of(mod.dist()).contains(side)) {
				// Arguments are filled by type, with the mod bus for IEventBus and the container
				// for anything else, unlike NeoForge, which can also inject Dist.
				var k = c.getConstructors()[0];
				k.newInstance(Arrays.stream(k.getParameterTypes()).map(t -> t == IEventBus.class ? modBus : container).toArray());
			}
			EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
			// Every event these subscribers take is a mod bus event.
			if (sub != null && List.of(sub.value()).contains(side)) {
				modBus.register(c);
			}
		}
		container.configs.forEach((type, spec) -> spec.load(Path.of("config", container.modId + "-" + type.name().toLowerCase() + ".toml")));
		modBus.post(new ModConfigEvent());
		modBus.post(new FMLCommonSetupEvent());
		// Unlike NeoForge, which builds the config screen only when it is opened from the mods
		// list, the client here renders it right after setup.
		if (side == Dist.CLIENT) {
			modBus.post(new FMLClientSetupEvent());
			((IConfigScreenFactory) container.extensions.get(IConfigScreenFactory.class)).createScreen(container, null).render();
		}
		if (side == Dist.DEDICATED_SERVER || args.length > 1) {
			NeoForge.EVENT_BUS.post(new ServerStartingEvent());
			for (int i = 1; i < args.length; i++) {
				String[] p = args[i].split(":");
				NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new Player(p[0], Integer.parseInt(p[1]))));
			}
		}
	}
}
