/*
 * Adds a built-in client resource pack, shipped inside this mod's own file under
 * resourcepacks/yapifix_atmospheric_assets, whenever the atmospheric mod is present.
 * onAddPackFinders listens on the mod event bus, ignores every pack type other than client
 * resources, and registers a repository source that builds a Pack reading files from that folder.
 */
package net.y221.yapifix;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.forgespi.language.IModFileInfo;

@Mod.EventBusSubscriber(modid = YapiFix.MODID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class YapiFixBuiltinPacks {
    private static final String PACK_ID = "yapifix_atmospheric_assets";

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.CLIENT_RESOURCES) {
            return;
        }
        if (!ModList.get().isLoaded("atmospheric")) {
            return;
        }

        IModFileInfo modFile = ModList.get().getModFileById(YapiFix.MODID);
        if (modFile == null) {
            return;
        }

        // The path is resolved once and captured by the supplier below, which opens a new
        // PathPackResources over it each time a pack id is requested.
        Path resourcePath = modFile.getFile().findResource("resourcepacks/" + PACK_ID);
        event.addRepositorySource(infoConsumer -> {
            Pack.ResourcesSupplier supplier = new Pack.ResourcesSupplier() {
                public PackResources m_247679_(String packId) {
                    return new PathPackResources(packId, resourcePath, false);
                }
            };
            Pack.Info info = new Pack.Info(
                Component.m_237113_("YapiFix Atmospheric Assets"),
                15,
                FeatureFlagSet.m_246902_()
            );
            // The pack id is prefixed with yapifix: and the pack is placed at Position.TOP; it is
            // passed to the consumer only when construction returns a non-null pack.
            Pack pack = Pack.m_245512_(
                YapiFix.MODID + ":" + PACK_ID,
                Component.m_237113_("YapiFix Atmospheric Assets"),
                false,
                supplier,
                info,
                PackType.CLIENT_RESOURCES,
                Pack.Position.TOP,
                false,
                PackSource.f_10528_
            );
            if (pack != null) {
                infoConsumer.accept(pack);
            }
        });
    }
}
