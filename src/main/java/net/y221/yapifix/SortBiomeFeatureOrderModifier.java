/*
 * Sorts the placed features of every decoration step alphabetically by registry id in selected
 * biomes, then moves ecologics:thin_ice_patch to just after minecraft:freeze_top_layer when it
 * sorts ahead of it. modify runs only in the AFTER_EVERYTHING phase and asks shouldSort whether
 * the biome qualifies under the decoded settings. For each step it then sorts by featureId and
 * calls moveAfter, which locates both features through indexOf.
 */
package net.y221.yapifix;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

public record SortBiomeFeatureOrderModifier(
    List<ResourceLocation> biomes,
    boolean allModded,
    boolean includeMinecraft,
    List<String> excludedNamespaces
) implements BiomeModifier {
    private static final ResourceLocation FREEZE_TOP_LAYER = new ResourceLocation("minecraft", "freeze_top_layer");
    private static final ResourceLocation ECOLOGICS_THIN_ICE_PATCH = new ResourceLocation("ecologics", "thin_ice_patch");

    /**
     * Every field is optional: with nothing set, biomes is empty and all_modded is false, so
     * shouldSort rejects every biome and the modifier does nothing.
     */
    public static final Codec<SortBiomeFeatureOrderModifier> CODEC = RecordCodecBuilder.create(inst -> inst.group(
        ResourceLocation.f_135803_.listOf().optionalFieldOf("biomes", List.of()).forGetter(SortBiomeFeatureOrderModifier::biomes),
        Codec.BOOL.optionalFieldOf("all_modded", false).forGetter(SortBiomeFeatureOrderModifier::allModded),
        Codec.BOOL.optionalFieldOf("include_minecraft", false).forGetter(SortBiomeFeatureOrderModifier::includeMinecraft),
        Codec.STRING.listOf().optionalFieldOf("excluded_namespaces", List.of()).forGetter(SortBiomeFeatureOrderModifier::excludedNamespaces)
    ).apply(inst, SortBiomeFeatureOrderModifier::new));

    @Override
    public void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        // Only sort after every other modifier has finished adding/removing content.
        if (phase != Phase.AFTER_EVERYTHING) {
            return;
        }

        ResourceLocation id = biome.m_203543_().map(ResourceKey::m_135782_).orElse(null);
        if (id == null) return;

        if (!shouldSort(id)) {
            return;
        }

        for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
            List<Holder<PlacedFeature>> features = builder.getGenerationSettings().getFeatures(step);
            // A step with no list or a single feature has nothing to reorder.
            if (features == null || features.size() < 2) {
                continue;
            }

            // Ids compare as namespace:path strings, so ecologics:thin_ice_patch lands before
            // minecraft:freeze_top_layer; List.sort is stable, so features with equal strings keep
            // their relative order.
            features.sort(Comparator.comparing(SortBiomeFeatureOrderModifier::featureId));
            moveAfter(features, ECOLOGICS_THIN_ICE_PATCH, FREEZE_TOP_LAYER);
        }
    }

    @Override
    public Codec<? extends BiomeModifier> codec() {
        return CODEC;
    }

    /**
     * A non-empty biomes list decides on its own and the flags are ignored. Otherwise all_modded
     * must be true, a minecraft biome also needs include_minecraft, and a biome whose namespace is
     * in excluded_namespaces is refused; for example, examplemod:marsh with excluded_namespaces
     * [examplemod] is not sorted.
     */
    private boolean shouldSort(ResourceLocation biomeId) {
        if (biomes != null && !biomes.isEmpty()) {
            return biomes.contains(biomeId);
        }

        if (!allModded) {
            return false;
        }

        String namespace = biomeId.m_135827_();
        if ("minecraft".equals(namespace) && !includeMinecraft) {
            return false;
        }

        return excludedNamespaces == null || !excludedNamespaces.contains(namespace);
    }

    private static String featureId(Holder<PlacedFeature> feature) {
        // Features without a key sort under ~unknown, which places them after keyed ids because ~
        // compares above lowercase letters and digits.
        return feature.m_203543_().map(ResourceKey::m_135782_).map(ResourceLocation::toString).orElse("~unknown");
    }

    private static void moveAfter(List<Holder<PlacedFeature>> features, ResourceLocation featureToMove, ResourceLocation featureToFollow) {
        int moveIndex = indexOf(features, featureToMove);
        int followIndex = indexOf(features, featureToFollow);
        // Nothing moves if either feature is missing or if the feature to move already sits after
        // the one it should follow.
        if (moveIndex < 0 || followIndex < 0 || followIndex < moveIndex) {
            return;
        }
        // Removing first shifts the followed feature down by one, so inserting at its old index
        // lands just after it: moving index 2 to follow index 5 leaves the followed feature at 4
        // and the moved one at 5.
        Holder<PlacedFeature> moved = features.remove(moveIndex);
        features.add(followIndex, moved);
    }

    private static int indexOf(List<Holder<PlacedFeature>> features, ResourceLocation id) {
        for (int i = 0; i < features.size(); i++) {
            ResourceLocation key = features.get(i).m_203543_().map(ResourceKey::m_135782_).orElse(null);
            if (id.equals(key)) {
                return i;
            }
        }
        return -1;
    }
}
