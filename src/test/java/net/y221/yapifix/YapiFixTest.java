package net.y221.yapifix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.levelgen.GenerationStep.Decoration;
import net.minecraftforge.common.world.ModifiableBiomeInfo.BiomeInfo.Builder;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Loads the mod from target/classes through the stand-in host, and runs modifier files on biomes. */
class YapiFixTest {
    private static final String SPARSE = "{\"type\":\"yapifix:fix_sparse_rainforest_order\",\"biomes\":[\"x:b\"]}";
    private static final String CINNAMON = SPARSE.replace("sparse", "cinnamon");
    /**
     * Left without a closing brace, so each test appends its own biome selection fields and then
     * the brace.
     */
    private static final String SORT = "{\"type\":\"yapifix:sort_biome_feature_order\"";
    /**
     * Nine empty steps, RAW_GENERATION through FLUID_SPRINGS, and a trailing comma: the array a
     * test appends next lands in VEGETAL_DECORATION, and the test closes the outer array.
     */
    private static final String VEGETAL = "[[],[],[],[],[],[],[],[],[],";

    /**
     * The mod is read from the compiled classes folder; the other mods exist only as ids in
     * ModList.
     */
    private static Host load(String... otherMods) throws Exception {
        return Host.load(Path.of("target/classes"), List.of(otherMods));
    }

    /** Loads the mod beside the other mods, runs the modifier file on the biome, and gives its non-empty steps. */
    private static String run(String modifier, String biome, String features, String... otherMods) throws Exception {
        Host host = load(otherMods);
        Builder builder = Host.modify(ResourceLocation.f_135803_.parse(new JsonPrimitive(biome)), JsonParser.parseString(features),
            List.of(host.decode(JsonParser.parseString(modifier))));
        // Empty steps are dropped, so the string lists only filled steps, in Decoration order,
        // each in its final feature order.
        return Stream.of(Decoration.values()).map(step -> builder.getFeatures(step).stream().map(Host::name).toList())
            .filter(step -> !step.isEmpty()).toList().toString();
    }

    @Test
    void registersTheThreeModifierTypes() throws Exception {
        // The expected order is the mod's registration order, because both the deferred entries
        // and the registry map keep insertion order.
        assertEquals("[yapifix:fix_sparse_rainforest_order, yapifix:fix_cinnamon_rainforest_order, yapifix:sort_biome_feature_order]",
            load().types.keySet().toString());
    }

    @Test
    void fixSparseRainforestOrderPacksTheThreeAtTheLowestPlace() throws Exception {
        // Needs atmospheric. The first of the three sits at index 1, so flowers, large fern and
        // tall grass are packed there in that order, while x:a, x:c and x:d keep their relative
        // order.
        assertEquals("[[x:a, minecraft:forest_flowers, minecraft:patch_large_fern, minecraft:patch_tall_grass, x:c, x:d]]",
            run(SPARSE, "x:b", VEGETAL + "[\"x:a\",\"patch_tall_grass\",\"x:c\",\"forest_flowers\",\"x:d\",\"patch_large_fern\"]]", "atmospheric"));
    }

    @Test
    void fixCinnamonRainforestOrderPacksTheThreeAtTheLowestPlace() throws Exception {
        // Needs both aromatic and atmospheric. The three start at index 0 and are packed as large
        // fern, tall grass, jungle grass, which moves x:a to the end.
        assertEquals("[[minecraft:patch_large_fern, minecraft:patch_tall_grass, minecraft:patch_grass_jungle, x:a]]",
            run(CINNAMON, "x:b",
                VEGETAL + "[\"patch_grass_jungle\",\"x:a\",\"patch_tall_grass\",\"patch_large_fern\"]]", "aromatic", "atmospheric"));
    }

    @Test
    void sortOrdersEachStepByIdWithThinIceAfterFreeze() throws Exception {
        // substring(3) drops the first empty step, so the x:z, x:a array takes RAW_GENERATION.
        // Inline features sort after ids, and bare ids read as minecraft. Thin ice follows
        // freeze_top_layer even though ecologics sorts first.
        assertEquals("[[x:a, x:z], [x:a, x:b, (inline)], [a:a, minecraft:freeze_top_layer, ecologics:thin_ice_patch]]",
            run(SORT + ",\"biomes\":[\"x:b\"]}", "x:b",
                "[[\"x:z\",\"x:a\"]" + VEGETAL.substring(3) + "[{},\"x:b\",\"x:a\"],[\"freeze_top_layer\",\"ecologics:thin_ice_patch\",\"a:a\"]]"));
    }

    @Test
    void offersTheBuiltinPackForClientResources() throws Exception {
        Pack pack = load("atmospheric").packs.get(0);
        assertEquals("yapifix:yapifix_atmospheric_assets " + PackType.CLIENT_RESOURCES + " " + Pack.Position.TOP,
            pack.id() + " " + pack.type() + " " + pack.position());
        assertTrue(Files.exists(pack.resources().m_247679_(pack.id()).root().resolve("pack.mcmeta")));
    }

    @Test
    void fixesChangeNothingOutsideTheirCase() throws Exception {
        String features = VEGETAL + "[\"patch_tall_grass\",\"forest_flowers\",\"patch_large_fern\"]]";
        String unchanged = "[[minecraft:patch_tall_grass, minecraft:forest_flowers, minecraft:patch_large_fern]]";
        // Without atmospheric, the sparse fix leaves a misordered step alone.
        assertEquals(unchanged, run(SPARSE, "x:b", features));
        // With atmospheric but not aromatic, the cinnamon fix does nothing.
        assertEquals("[[minecraft:patch_tall_grass, minecraft:patch_large_fern, minecraft:patch_grass_jungle]]",
            run(CINNAMON, "x:b", VEGETAL + "[\"patch_tall_grass\",\"patch_large_fern\",\"patch_grass_jungle\"]]", "atmospheric"));
        assertEquals(unchanged, run(SPARSE, "x:c", features, "atmospheric"));
        // Removing "x:b" leaves an empty biomes list, which matches no biome.
        assertEquals(unchanged, run(SPARSE.replace("\"x:b\"", ""), "x:b", features, "atmospheric"));
        // Already in the order flowers, large fern, tall grass, the three stay apart with x:a
        // between them.
        assertEquals("[[minecraft:forest_flowers, x:a, minecraft:patch_large_fern, minecraft:patch_tall_grass]]",
            run(SPARSE, "x:b", VEGETAL + "[\"forest_flowers\",\"x:a\",\"patch_large_fern\",\"patch_tall_grass\"]]", "atmospheric"));
        assertEquals("[[minecraft:patch_tall_grass, minecraft:forest_flowers]]",
            run(SPARSE, "x:b", VEGETAL + "[\"patch_tall_grass\",\"forest_flowers\"]]", "atmospheric"));
    }

    @Test
    void sortChoosesBiomesByPrecedence() throws Exception {
        String allModded = SORT + ",\"all_modded\":true";
        String features = "[[\"x:z\",\"x:a\"]]";
        // An explicit biomes list wins over all_modded: y:c is not in it, so its step stays
        // unsorted.
        assertEquals("[[x:z, x:a]]", run(allModded + ",\"biomes\":[\"x:b\"]}", "y:c", features));
        assertEquals("[[x:a, x:z]]", run(allModded + "}", "y:c", features));
        // minecraft biomes are skipped unless include_minecraft is set, as the next line shows.
        assertEquals("[[x:z, x:a]]", run(allModded + "}", "minecraft:c", features));
        assertEquals("[[x:a, x:z]]", run(allModded + ",\"include_minecraft\":true}", "minecraft:c", features));
        assertEquals("[[x:z, x:a]]", run(allModded + ",\"excluded_namespaces\":[\"y\"]}", "y:c", features));
        assertEquals("[[x:z, x:a]]", run(SORT + "}", "y:c", features));
    }

    @Test
    void offersNoPackForServerDataNorWithoutAtmospheric() throws Exception {
        // Packs are gathered over both pack types, so a count of one means none for SERVER_DATA.
        assertEquals(1, load("atmospheric").packs.size());
        assertTrue(load().packs.isEmpty());
    }

    @Test
    void fixWithoutBiomesFailsToDecode() throws Exception {
        Host host = load();
        JsonParseException e = assertThrows(JsonParseException.class,
            () -> host.decode(JsonParser.parseString("{\"type\":\"yapifix:fix_sparse_rainforest_order\"}")));
        assertTrue(e.getMessage().contains("biomes"));
    }
}
