package com.dorrarix.bqapi;

import com.dorrarix.bqapi.runtime.BQDefinitionRegistry;
import com.dorrarix.bqapi.runtime.BQFileBackedOverrideResolver;
import com.dorrarix.bqapi.runtime.BQFileOverrideSnapshot;
import com.dorrarix.bqapi.runtime.BQManagedQuestProgress;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;

import java.util.Set;
import java.util.UUID;

/**
 * The mod class: holds the quests and chapters imported into BetterQuesting, and on server start
 * resolves which of them are file-backed and replays the progress held for them.
 */
@Mod(modid = "bqapi")
public class BQApi {

    private static final BQDefinitionRegistry registry = new BQDefinitionRegistry();
    /**
     * Replaced whole on each server start and read from any thread; empty until then, so readers
     * never see null.
     */
    private static volatile BQFileOverrideSnapshot fileOverrides = BQFileOverrideSnapshot.empty();

    public static BQDefinitionRegistry getRegistry() {
        return registry;
    }

    public static Set<UUID> getManagedQuestUuids() {
        return registry.getImportedQuestUuids();
    }

    public static BQFileOverrideSnapshot getFileOverrides() {
        return fileOverrides;
    }

    @Mod.EventHandler
    public void onServerStarted(FMLServerStartedEvent event) {
        fileOverrides = new BQFileBackedOverrideResolver().resolve(registry);
        // Replays only onto imported quests, so imports must come before server start.
        BQManagedQuestProgress.replay();
    }

    @Mod.EventHandler
    public void onServerStopped(FMLServerStoppedEvent event) {
        // Drops queued progress so the next start replays none of it.
        BQManagedQuestProgress.reset();
    }
}
