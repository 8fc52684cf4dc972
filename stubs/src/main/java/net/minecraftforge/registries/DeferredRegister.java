// Stands in for Forge's DeferredRegister: hands its entries to their registry when RegisterEvent fires for it.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<T> registry;
    private final String modId;
    private final Map<String, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    /**
     * A duplicate name overwrites here and the result holds nothing; Forge throws on duplicates
     * and its RegistryObject yields the value.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        entries.put(name, supplier);
        return new RegistryObject<>();
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> {
            if (event.registry().equals(registry)) {
                entries.forEach((name, supplier) -> event.entries().put(new ResourceLocation(modId, name), supplier.get()));
            }
        });
    }
}
