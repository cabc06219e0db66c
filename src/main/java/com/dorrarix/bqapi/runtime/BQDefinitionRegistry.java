package com.dorrarix.bqapi.runtime;

import betterquesting.questing.QuestDatabase;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * The quests and chapters that the add-on has imported into BetterQuesting.
 */
public class BQDefinitionRegistry {

    /**
     * Import order, each UUID once.
     */
    private final Set<UUID> importedQuestUuids = new LinkedHashSet<>();
    private final Set<UUID> importedChapterUuids = new LinkedHashSet<>();

    /** Creates the quest in the quest database unless it is there already. */
    public synchronized void importQuest(UUID questUuid) {
        // An existing quest is kept, not created again; it is still recorded as imported.
        if (QuestDatabase.INSTANCE.get(questUuid) == null) {
            QuestDatabase.INSTANCE.createNew(questUuid);
        }
        importedQuestUuids.add(questUuid);
    }

    public synchronized void importChapter(UUID chapterUuid) {
        importedChapterUuids.add(chapterUuid);
    }

    public synchronized Set<UUID> getImportedQuestUuids() {
        // A copy, so callers can iterate it while other threads import.
        return new LinkedHashSet<>(importedQuestUuids);
    }

    public synchronized Set<UUID> getImportedChapterUuids() {
        return new LinkedHashSet<>(importedChapterUuids);
    }
}
