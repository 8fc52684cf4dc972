// Stands in for Minecraft's Pack: a resource or data pack on offer.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.flag.FeatureFlagSet;

public record Pack(String id, Component title, boolean required, ResourcesSupplier resources, Info info, PackType type,
                   Position position, boolean fixedPosition, PackSource source) {
    public static Pack m_245512_(String id, Component title, boolean required, ResourcesSupplier resources, Info info,
                                 PackType type, Position position, boolean fixedPosition, PackSource source) {
        return new Pack(id, title, required, resources, info, type, position, fixedPosition, source);
    }

    public interface ResourcesSupplier {
        PackResources m_247679_(String packId);
    }

    public record Info(Component description, int format, FeatureFlagSet features) {
    }

    /**
     * Only TOP here; Minecraft's Pack.Position also has BOTTOM.
     */
    public enum Position {
        TOP
    }
}
