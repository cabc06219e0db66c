/*
 * Checks one server start end to end: two quests sit in the default quest folder but only one is
 * imported, and captured progress names a player for each, so only the imported quest should come
 * out file-backed, receive its completion and have its player marked dirty.
 */
package com.dorrarix.bqapi;

import static com.dorrarix.bqapi.TypedJson.*;
import static java.util.UUID.randomUUID;
import static org.junit.Assert.*;

import betterquesting.api.storage.BQ_Settings;
import betterquesting.handlers.SaveLoadHandler;

import com.dorrarix.bqapi.runtime.BQManagedQuestProgress;

import cpw.mods.fml.common.event.FMLServerStartedEvent;

import java.util.Collections;
import java.util.UUID;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BQApiTest {

    @Rule
    public TemporaryFolder config = new TemporaryFolder();

    @Test
    public void serverStartResolvesFileOverridesAndReplaysProgressOfImportedQuests() throws Exception {
        UUID quest = randomUUID(), other = randomUUID(), player = randomUUID(), stranger = randomUUID();
        // Static setting, pointing the resolver at the temporary folder that the quest files below
        // are written to.
        BQ_Settings.defaultDir = config.getRoot();
        write(config.getRoot(), "DefaultQuests/Quests/quest.json", quest(quest));
        write(config.getRoot(), "DefaultQuests/Quests/other.json", quest(other));
        BQApi.getRegistry().importQuest(quest);
        // Queued before the start event; false asks for a non-merging replay.
        BQManagedQuestProgress.capture(progress(completed(id("questID", quest), player),
            completed(id("questID", other), stranger)), false);

        new BQApi().onServerStarted(new FMLServerStartedEvent());

        assertEquals(Collections.singleton(quest), BQApi.getFileOverrides().getFileQuestUuids());
        assertEquals(Collections.singleton(player), users(quest));
        assertTrue(SaveLoadHandler.INSTANCE.getDirtyPlayers().contains(player));
        // The stranger's entry targets a quest that was never imported, so replay skips it and
        // never marks that user dirty.
        assertFalse(SaveLoadHandler.INSTANCE.getDirtyPlayers().contains(stranger));
    }
}
