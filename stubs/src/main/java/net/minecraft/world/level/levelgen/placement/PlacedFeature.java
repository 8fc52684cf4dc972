// Stands in for Minecraft's PlacedFeature: used as a type argument only.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
