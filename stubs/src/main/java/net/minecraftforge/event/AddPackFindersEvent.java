// Stands in for Forge's AddPackFindersEvent: collects the pack sources for one pack type.
package net.minecraftforge.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;

public record AddPackFindersEvent(PackType getPackType, List<Consumer<Consumer<Pack>>> sources) {
    public void addRepositorySource(Consumer<Consumer<Pack>> source) {
        sources.add(source);
    }
}
