// Stands in for Forge's ModList: the mods that the stand-in host loaded.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Set;

import net.minecraftforge.forgespi.language.IModFileInfo;

public record ModList(Set<String> mods, Map<String, IModFileInfo> files) {
    public static ModList current;

    public static ModList get() {
        return current;
    }

    public boolean isLoaded(String modId) {
        return mods.contains(modId);
    }

    public IModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
