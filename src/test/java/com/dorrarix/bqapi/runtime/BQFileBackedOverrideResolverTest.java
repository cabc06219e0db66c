/*
 * Checks which imported quests and chapters the resolver finds in BetterQuesting's default quest
 * files, both in the DefaultQuests folder layout and in DefaultQuests.json. Quest files count
 * wherever they sit under Quests, and a chapter counts only when it is imported and its folder or
 * its legacy entry holds an imported quest. Unreadable files are passed over, and an absent layout
 * gives the shared empty snapshot.
 */
package com.dorrarix.bqapi.runtime;

import static com.dorrarix.bqapi.TypedJson.*;
import static java.util.Arrays.asList;
import static java.util.UUID.randomUUID;
import static org.junit.Assert.*;

import betterquesting.api.storage.BQ_Settings;

import java.io.File;
import java.util.HashSet;
import java.util.UUID;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BQFileBackedOverrideResolverTest {

    @Rule
    public TemporaryFolder config = new TemporaryFolder();

    private final BQDefinitionRegistry registry = new BQDefinitionRegistry();
    /**
     * empty is imported as a chapter but its folder holds only a quest that was not imported, so
     * it must never be kept.
     */
    private final UUID nested = randomUUID(), plain = randomUUID(), chapter = randomUUID(), empty = randomUUID();
    private File root;

    @Before
    public void importAndWriteDirectoryLayout() throws Exception {
        root = config.getRoot();
        // Static setting shared by every test here; each points it at its own temporary root.
        BQ_Settings.defaultDir = root;
        registry.importQuest(nested);
        registry.importQuest(plain);
        registry.importChapter(chapter);
        registry.importChapter(empty);
        String notImported = quest(randomUUID());
        File layout = new File(root, "DefaultQuests");
        write(layout, "Quests/a/b/nested.json", quest(nested));
        write(layout, "Quests/plain.json", quest(plain));
        write(layout, "Quests/other.json", notImported);
        // Not JSON; resolve must still return the other quests rather than fail.
        write(layout, "Quests/broken.json", "{ not json");
        write(layout, "QuestLines/one/QuestLine.json", "{" + id("questLineID", chapter) + "}");
        // A quest file inside a chapter folder ties plain to chapter one.
        write(layout, "QuestLines/one/entry.json", quest(plain));
        write(layout, "QuestLines/two/QuestLine.json", "{" + id("questLineID", empty) + "}");
        write(layout, "QuestLines/two/entry.json", notImported);
    }

    @Test
    public void directoryLayoutKeepsImportedQuestsAndChaptersHoldingThem() {
        BQFileOverrideSnapshot snapshot = new BQFileBackedOverrideResolver().resolve(registry);

        assertEquals(new HashSet<>(asList(nested, plain)), snapshot.getFileQuestUuids());
        assertEquals(new HashSet<>(asList(chapter)), snapshot.getFileChapterUuids());
    }

    @Test
    public void legacyFileAddsQuestsAndItsChaptersQualifyThroughDirectoryQuests() throws Exception {
        UUID legacyQuest = randomUUID(), legacyChapter = randomUUID();
        registry.importQuest(legacyQuest);
        registry.importChapter(legacyChapter);
        // Legacy file: legacyQuest is listed in the database, legacyChapter holds nested (imported
        // and present in the folder layout), and empty again holds only an unknown quest.
        write(root, "DefaultQuests.json", "{\"questDatabase:9\":[" + quest(legacyQuest) + "],\"questLines:9\":[{"
            + id("questLineID", legacyChapter) + ",\"quests:9\":[" + quest(nested) + "]},{" + id("questLineID", empty)
            + ",\"quests:9\":[" + quest(randomUUID()) + "]}]}");

        BQFileOverrideSnapshot snapshot = new BQFileBackedOverrideResolver().resolve(registry);

        assertTrue(snapshot.getFileQuestUuids().contains(legacyQuest));
        assertEquals(new HashSet<>(asList(chapter, legacyChapter)), snapshot.getFileChapterUuids());
    }

    @Test
    public void noDefaultQuestsGivesTheEmptySnapshot() throws Exception {
        // A fresh folder with no DefaultQuests.json and no DefaultQuests directory.
        BQ_Settings.defaultDir = config.newFolder();

        assertSame(BQFileOverrideSnapshot.empty(), new BQFileBackedOverrideResolver().resolve(registry));
    }
}
