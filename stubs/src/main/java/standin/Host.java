// The stand-in host: loads the mod's jar or classes folder and drives it as Forge would, on a data pack folder.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep.Decoration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ModifiableBiomeInfo.BiomeInfo.Builder;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** The biome modifier serializer registry. */
    public final Map<ResourceLocation, Object> types = new LinkedHashMap<>();
    /** The packs offered, for every pack type. */
    public final List<Pack> packs = new ArrayList<>();

    /**
     * Constructs the mod's @Mod class on its bus, registers its @Mod.EventBusSubscriber classes there, then fires the
     * registration event and AddPackFindersEvent for each pack type. ModList holds the mod and the other mods named.
     */
    public static Host load(Path mod, Collection<String> otherMods) throws Exception {
        Path root = Files.isDirectory(mod) ? mod : FileSystems.newFileSystem(mod).getPath("/");
        ClassLoader loader = new URLClassLoader(new URL[] {mod.toUri().toURL()}, Host.class.getClassLoader());
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace('/', '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        Set<String> mods = new HashSet<>(otherMods);
        Map<String, IModFileInfo> modFiles = new LinkedHashMap<>();
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                String modId = type.getAnnotation(Mod.class).value();
                mods.add(modId);
                // Only mods with a @Mod class here get a file, so getModFileById gives null for
                // the other mods named, whereas Forge has a file for every loaded mod.
                modFiles.put(modId, () -> path -> root.resolve(String.join("/", path)));
            }
        }
        ModList.current = new ModList(mods, modFiles);

        IEventBus bus = new IEventBus();
        FMLJavaModLoadingContext.current = new FMLJavaModLoadingContext(bus);
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor().newInstance();
            }
        }
        for (Class<?> type : classes) {
            // Every annotated class goes on this one bus and its bus and modid values go unread,
            // where Forge reads them to choose the bus and the mod.
            if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                bus.register(type);
            }
        }

        Host host = new Host();
        // Only the biome modifier serializer registry is filled, where Forge fires RegisterEvent
        // once per registry.
        bus.post(new RegisterEvent(ForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, host.types));
        for (PackType packType : PackType.values()) {
            AddPackFindersEvent event = new AddPackFindersEvent(packType, new ArrayList<>());
            bus.post(event);
            event.sources().forEach(source -> source.accept(host.packs::add));
        }
        return host;
    }

    /** Decodes a biome modifier file with the codec registered under its "type". */
    public BiomeModifier decode(JsonElement json) {
        ResourceLocation type = ResourceLocation.f_135803_.fieldOf("type").decode(json.getAsJsonObject());
        Codec<?> codec = (Codec<?>) types.get(type);
        if (codec == null) {
            throw new JsonParseException("unknown biome modifier type " + type);
        }
        return (BiomeModifier) codec.parse(json);
    }

    /**
     * Builds a biome from Minecraft's "features" field, one list per decoration step, where a placed feature is an id
     * or an inline object without one. Then runs every modifier on it, phase by phase, on that one builder.
     */
    public static Builder modify(ResourceLocation biomeId, JsonElement features, List<BiomeModifier> modifiers) {
        Builder builder = new Builder();
        for (int step = 0; step < features.getAsJsonArray().size(); step++) {
            for (JsonElement feature : features.getAsJsonArray().get(step).getAsJsonArray()) {
                ResourceLocation id = feature.isJsonPrimitive() ? ResourceLocation.f_135803_.parse(feature) : null;
                builder.getFeatures(Decoration.values()[step]).add(() -> Optional.ofNullable(id).map(ResourceKey::new));
            }
        }
        Holder<Biome> biome = () -> Optional.of(new ResourceKey<>(biomeId));
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
            for (BiomeModifier modifier : modifiers) {
                modifier.modify(biome, phase, builder);
            }
        }
        return builder;
    }

    public static String name(Holder<PlacedFeature> feature) {
        return feature.m_203543_().map(key -> key.m_135782_().toString()).orElse("(inline)");
    }

    /** The JSON files under data/<namespace>/<folder>, by id. */
    private static Map<ResourceLocation, Path> files(Path data, String folder) throws IOException {
        Map<ResourceLocation, Path> files = new LinkedHashMap<>();
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : namespaces.sorted().toList()) {
                Path dir = namespace.resolve(folder);
                if (!Files.isDirectory(dir)) {
                    continue;
                }
                try (Stream<Path> walk = Files.walk(dir)) {
                    for (Path file : walk.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                        String name = dir.relativize(file).toString();
                        files.put(new ResourceLocation(namespace.getFileName().toString(), name.substring(0, name.length() - 5)), file);
                    }
                }
            }
        }
        return files;
    }

    /** Arguments: the mod's jar or classes folder, a data pack folder, then the ids of the other mods present. */
    public static void main(String[] args) throws Exception {
        Host host = load(Path.of(args[0]), List.of(args).subList(2, args.length));
        System.out.println("Biome modifier types: " + host.types.keySet());
        for (Pack pack : host.packs) {
            try (Stream<Path> files = Files.list(pack.resources().m_247679_(pack.id()).root())) {
                System.out.println("Pack " + pack.type() + " " + pack.id() + " \"" + pack.title().text() + "\": "
                    + files.map(file -> file.getFileName().toString()).sorted().toList());
            }
        }

        Path data = Path.of(args[1], "data");
        List<BiomeModifier> modifiers = new ArrayList<>();
        boolean failed = false;
        for (Path file : files(data, "forge/biome_modifier").values()) {
            try {
                modifiers.add(host.decode(JsonParser.parseString(Files.readString(file))));
            } catch (RuntimeException e) {
                System.err.println(file + ": " + e.getMessage());
                failed = true;
            }
        }
        if (failed) {
            System.exit(1);
        }
        for (Map.Entry<ResourceLocation, Path> biome : files(data, "worldgen/biome").entrySet()) {
            JsonElement features = JsonParser.parseString(Files.readString(biome.getValue())).getAsJsonObject().get("features");
            Builder builder = modify(biome.getKey(), features, modifiers);
            System.out.println("Biome " + biome.getKey());
            for (Decoration step : Decoration.values()) {
                if (!builder.getFeatures(step).isEmpty()) {
                    System.out.println("  " + step + ": " + builder.getFeatures(step).stream().map(Host::name).toList());
                }
            }
        }
    }
}
