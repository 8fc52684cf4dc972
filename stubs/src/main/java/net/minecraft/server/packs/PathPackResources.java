// Stands in for Minecraft's PathPackResources: a pack read from a folder.
package net.minecraft.server.packs;

import java.nio.file.Path;

public record PathPackResources(String id, Path root, boolean isBuiltin) implements PackResources {
}
