// Stands in for Forge's ForgeRegistries: the key of the biome modifier serializer registry.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.world.BiomeModifier;

public class ForgeRegistries {
    public static class Keys {
        public static final ResourceKey<Codec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
            new ResourceKey<>(new ResourceLocation("forge", "biome_modifier_serializers"));
    }
}
