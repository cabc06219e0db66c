/*
 * Exercises the static progress queue: what capture holds, how replay applies it to imported
 * quests, which players it marks dirty, and that reset empties it.
 */
package com.dorrarix.bqapi.runtime;

import static com.dorrarix.bqapi.TypedJson.*;
import static java.util.Arrays.asList;
import static java.util.UUID.randomUUID;
import static org.junit.Assert.*;

import betterquesting.api.utils.UuidConverter;
import betterquesting.handlers.SaveLoadHandler;
import betterquesting.questing.QuestDatabase;
import betterquesting.questing.QuestInstance;

import com.dorrarix.bqapi.BQApi;

import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;

public class BQManagedQuestProgressTest {

    private final UUID quest = randomUUID(), player = randomUUID();
    private final String questId = id("questID", quest);

    @Before
    public void importQuestWithNothingQueued() {
        // Queue and registry are static and outlive each test in the JVM, so the queue is emptied
        // before each one.
        BQManagedQuestProgress.reset();
        BQApi.getRegistry().importQuest(quest);
    }

    @Test
    public void legacyQuestIdReplaysOntoItsUuidAndEntriesWithoutIdAreDropped() {
        // The legacy numeric id 7 maps to the UUID BetterQuesting would use for it; the "{}" entry
        // has neither id and is dropped.
        UUID legacyQuest = UuidConverter.convertLegacyId(7);
        BQApi.getRegistry().importQuest(legacyQuest);
        BQManagedQuestProgress.capture(progress("{}", completed("\"questID:3\":7", player)), false);

        BQManagedQuestProgress.replay();

        assertEquals(Collections.singleton(player), users(legacyQuest));
    }

    @Test
    public void usersOfCompletionTasksAndTaskProgressAreMarkedDirtyAndBadUuidsIgnored() {
        UUID taskPlayer = randomUUID(), progressPlayer = randomUUID();
        // The second entry adds task users: "bad" and the empty string are not UUIDs and must be
        // skipped, while the valid ones in completeUsers and userProgress still get marked dirty;
        // true asks for a merging replay.
        BQManagedQuestProgress.capture(progress(completed(questId, player), "{" + questId + ",\"tasks:9\":[{\"completeUsers:9\":[\""
            + taskPlayer + "\",\"bad\"],\"userProgress:9\":[{\"uuid:8\":\"" + progressPlayer + "\"},{\"uuid:8\":\"\"}]}]}"), true);

        BQManagedQuestProgress.replay();

        assertTrue(SaveLoadHandler.INSTANCE.getDirtyPlayers().containsAll(asList(player, taskPlayer, progressPlayer)));
    }

    @Test
    public void nonMergingReplayDropsEarlierCompletionAndStillMarksItsUserDirty() {
        UUID earlier = randomUUID();
        ((QuestInstance) QuestDatabase.INSTANCE.get(quest)).readProgressFromNBT(progress(completed(questId, earlier))
            .getCompoundTagAt(0), true);
        BQManagedQuestProgress.capture(progress(completed(questId, player)), false);

        BQManagedQuestProgress.replay();

        assertEquals(Collections.singleton(player), users(quest));
        // Replay marks dirty the users who held data before as well as those it adds.
        assertTrue(SaveLoadHandler.INSTANCE.getDirtyPlayers().contains(earlier));
    }

    @Test
    public void resetDropsWhatIsQueued() {
        BQManagedQuestProgress.capture(progress(completed(questId, player)), false);

        BQManagedQuestProgress.reset();
        // Reset between capture and replay leaves nothing for replay to apply.
        BQManagedQuestProgress.replay();

        assertTrue(users(quest).isEmpty());
    }
}
