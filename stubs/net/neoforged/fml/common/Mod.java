// Stand-in for NeoForge's @Mod: marks a mod's entry point, constructed on the sides in dist.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Mod {
	String value();

	Dist[] dist() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
