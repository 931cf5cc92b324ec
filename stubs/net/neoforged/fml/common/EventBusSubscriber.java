// Stand-in for NeoForge's @EventBusSubscriber: its static listeners are registered on the sides in value.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
	String modid();

	Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
