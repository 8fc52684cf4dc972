/*
 * Reorders three vanilla vegetation features in selected biomes so that patch_large_fern,
 * patch_tall_grass and patch_grass_jungle run in that sequence within the vegetal decoration step.
 * modify acts only in the ADD phase, only when both the aromatic and atmospheric mods are loaded,
 * and only for biomes named in the decoded biomes list. It then passes the builder's vegetal
 * feature list to reorderTriplet, which finds each feature through indexOf and moves them within
 * that list.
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

public record FixCinnamonRainforestOrderModifier(List<ResourceLocation> biomes) implements BiomeModifier {
    private static final ResourceLocation LARGE_FERN = new ResourceLocation("minecraft", "patch_large_fern");
    private static final ResourceLocation TALL_GRASS = new ResourceLocation("minecraft", "patch_tall_grass");
    private static final ResourceLocation PATCH_GRASS_JUNGLE = new ResourceLocation("minecraft", "patch_grass_jungle");

    /**
     * Decodes from a required biomes field holding a list of resource locations; codec() returns
     * this same codec, which YapiFix registers under fix_cinnamon_rainforest_order.
     */
    public static final Codec<FixCinnamonRainforestOrderModifier> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        ResourceLocation.f_135803_.listOf().fieldOf("biomes").forGetter(FixCinnamonRainforestOrderModifier::biomes)
    ).apply(inst, FixCinnamonRainforestOrderModifier::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase != Phase.ADD) {
            return;
        }
        if (!ModList.get().isLoaded("aromatic") || !ModList.get().isLoaded("atmospheric")) {
            return;
        }

        // The holder's key, if any, is reduced to its ResourceLocation; a biome without a key
        // yields null and is skipped, since only listed ids are touched.
        ResourceLocation id = biome.m_203543_().map(ResourceKey::m_135782_).orElse(null);
        if (id == null) {
            return;
        }
        if (biomes == null || biomes.isEmpty() || !biomes.contains(id)) {
            return;
        }

        List<Holder<PlacedFeature>> vegetal = builder.getGenerationSettings().getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);
        if (vegetal == null || vegetal.isEmpty()) {
            return;
        }

        reorderTriplet(vegetal, LARGE_FERN, TALL_GRASS, PATCH_GRASS_JUNGLE);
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
        // If any of the three features is absent from the step, the list is left untouched and
        // false is returned.
        if (firstIndex < 0 || secondIndex < 0 || thirdIndex < 0) {
            return false;
        }
        if (firstIndex < secondIndex && secondIndex < thirdIndex) {
            return false;
        }

        // Example: fern at 5, tall grass at 3 and jungle grass at 8 are out of order, so insertAt
        // is 3 and the three are written back as fern, tall grass, jungle grass at 3, 4 and 5; the
        // items that sat between the old positions now follow them.
        int insertAt = Math.min(firstIndex, Math.min(secondIndex, thirdIndex));
        Holder<PlacedFeature> first = list.get(firstIndex);
        Holder<PlacedFeature> second = list.get(secondIndex);
        Holder<PlacedFeature> third = list.get(thirdIndex);

        List<Integer> idx = new ArrayList<>(List.of(firstIndex, secondIndex, thirdIndex));
        // Removing from the highest index down keeps the lower indices valid; removing index 3
        // first would shift the items at 5 and 8 to 4 and 7.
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
        for (int i = 0; i < list.size(); i++) {
            ResourceLocation key = list.get(i).m_203543_().map(ResourceKey::m_135782_).orElse(null);
            if (id.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
