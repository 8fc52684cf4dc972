// Stands in for Minecraft's FeatureFlagSet: the empty set.
package net.minecraft.world.flag;

public record FeatureFlagSet() {
    public static FeatureFlagSet m_246902_() {
        return new FeatureFlagSet();
    }
}
