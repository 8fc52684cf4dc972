/*
 * Reorders forest_flowers, patch_large_fern and patch_tall_grass so they run in that sequence
 * within the vegetal decoration step of selected biomes. modify returns early outside the ADD
 * phase, when the atmospheric mod is not loaded, when the biome has no key or is not in the biomes
 * list, and when the step has no features. Otherwise reorderTriplet finds the three entries
 * through indexOf and rewrites the list in place.
 */
package net.y221.yapifix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;
import net.minecraftforge.fml.ModList;

public record FixSparseRainforestOrderModifier(List<ResourceLocation> biomes) implements BiomeModifier {
    private static final ResourceLocation FOREST_FLOWERS = new ResourceLocation("minecraft", "forest_flowers");
    private static final ResourceLocation LARGE_FERN = new ResourceLocation("minecraft", "patch_large_fern");
    private static final ResourceLocation TALL_GRASS = new ResourceLocation("minecraft", "patch_tall_grass");

    /**
     * biomes is required when decoding; a missing field fails the parse instead of defaulting,
     * unlike the optional fields in SortBiomeFeatureOrderModifier.
     */
    public static final Codec<FixSparseRainforestOrderModifier> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        ResourceLocation.f_135803_.listOf().fieldOf("biomes").forGetter(FixSparseRainforestOrderModifier::biomes)
    ).apply(inst, FixSparseRainforestOrderModifier::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase != Phase.ADD) {
            return;
        }
        if (!ModList.get().isLoaded("atmospheric")) {
            return;
        }

        ResourceLocation id = biome.m_203543_().map(ResourceKey::m_135782_).orElse(null);
        if (id == null) {
            return;
        }
        if (biomes == null || biomes.isEmpty() || !biomes.contains(id)) {
            return;
        }

        // The list obtained here is changed in place by reorderTriplet; nothing is passed back to
        // the builder.
        List<Holder<PlacedFeature>> vegetal = builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);
        if (vegetal == null || vegetal.isEmpty()) {
            return;
        }

        reorderTriplet(vegetal, FOREST_FLOWERS, LARGE_FERN, TALL_GRASS);
    }

    @Override
    public Codec<? extends BiomeModifier> codec() {
        return CODEC;
    }

    private static boolean reorderTriplet(List<Holder<PlacedFeature>> list, ResourceLocation firstId, ResourceLocation secondId,
                                          ResourceLocation thirdId) {
        int firstIndex = indexOf(list, firstId);
        int secondIndex = indexOf(list, secondId);
        int thirdIndex = indexOf(list, thirdId);
        if (firstIndex < 0 || secondIndex < 0 || thirdIndex < 0) {
            return false;
        }
        // A triple that is already in order returns false without touching the list, so a second
        // pass makes no change.
        if (firstIndex < secondIndex && secondIndex < thirdIndex) {
            return false;
        }

        // Example: flowers at 7, fern at 2 and grass at 4 give insertAt 2; after removing 7, 4 and
        // 2, the three are inserted at 2, 3 and 4, and the items formerly at 3, 5 and 6 now follow
        // them.
        int insertAt = Math.min(firstIndex, Math.min(secondIndex, thirdIndex));
        Holder<PlacedFeature> first = list.get(firstIndex);
        Holder<PlacedFeature> second = list.get(secondIndex);
        Holder<PlacedFeature> third = list.get(thirdIndex);

        List<Integer> idx = new ArrayList<>(List.of(firstIndex, secondIndex, thirdIndex));
        idx.sort((a, b) -> Integer.compare(b, a));
        for (int index : idx) {
            list.remove(index);
        }

        list.add(insertAt, first);
        list.add(insertAt + 1, second);
        list.add(insertAt + 2, third);
        return true;
    }

    private static int indexOf(List<Holder<PlacedFeature>> list, ResourceLocation id) {
        // Only the first entry with a matching key counts; entries without a key never match,
        // because equals against null is false.
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation key = list.get(i).m_203543_().map(ResourceKey::m_135782_).orElse(null);
            if (id.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
