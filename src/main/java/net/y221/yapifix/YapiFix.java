/*
 * Registers the codecs of the three biome modifier types under this mod's id through a deferred
 * register, so biome modifier data can refer to them by name, such as
 * yapifix:sort_biome_feature_order.
 */
package net.y221.yapifix;

import com.mojang.serialization.Codec;

import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(YapiFix.MODID)
public class YapiFix {
    public static final String MODID = "yapifix";

    private static final DeferredRegister<Codec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
        DeferredRegister.create(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, MODID);

    public static final RegistryObject<Codec<FixSparseRainforestOrderModifier>> FIX_SPARSE_RAINFOREST_ORDER =
        BIOME_MODIFIER_SERIALIZERS.register("fix_sparse_rainforest_order", () -> FixSparseRainforestOrderModifier.CODEC);

    public static final RegistryObject<Codec<FixCinnamonRainforestOrderModifier>> FIX_CINNAMON_RAINFOREST_ORDER =
        BIOME_MODIFIER_SERIALIZERS.register("fix_cinnamon_rainforest_order", () -> FixCinnamonRainforestOrderModifier.CODEC);

    public static final RegistryObject<Codec<SortBiomeFeatureOrderModifier>> SORT_BIOME_FEATURE_ORDER =
        BIOME_MODIFIER_SERIALIZERS.register("sort_biome_feature_order", () -> SortBiomeFeatureOrderModifier.CODEC);

    /**
     * Attaching the deferred register to the mod event bus is what gets the three entries above
     * registered; without this call their RegistryObjects are never filled.
     */
    public YapiFix() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        BIOME_MODIFIER_SERIALIZERS.register(bus);
    }
}
