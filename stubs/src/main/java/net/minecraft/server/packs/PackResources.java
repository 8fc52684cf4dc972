// Stands in for Minecraft's PackResources: the files of a pack.
package net.minecraft.server.packs;

import java.nio.file.Path;

public interface PackResources {
    Path root();
}
