// Stands in for Minecraft's Biome: used as a type argument only.
package net.minecraft.world.level.biome;

public class Biome {
}
