// Stands in for Forge's RegistryObject: an entry of a DeferredRegister, used as a type only.
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
