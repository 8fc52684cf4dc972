// Stands in for Forge's ModifiableBiomeInfo: a biome's placed features per decoration step, open to change.
package net.minecraftforge.common.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class ModifiableBiomeInfo {
    public static class BiomeInfo {
        public static class Builder {
            private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

            /**
             * Returns this builder itself, where Forge returns a separate generation settings
             * builder.
             */
            public Builder getGenerationSettings() {
                return this;
            }

            public List<Holder<PlacedFeature>> getFeatures(GenerationStep.Decoration step) {
                return features.computeIfAbsent(step, s -> new ArrayList<>());
            }
        }
    }
}
