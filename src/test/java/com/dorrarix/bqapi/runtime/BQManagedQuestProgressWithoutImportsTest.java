package com.dorrarix.bqapi.runtime;

import static com.dorrarix.bqapi.TypedJson.*;
import static org.junit.Assert.*;

import com.dorrarix.bqapi.BQApi;

import java.util.UUID;

import org.junit.Test;

/** Needs BQApi with nothing imported: surefire runs each test class in a JVM of its own. */
public class BQManagedQuestProgressWithoutImportsTest {

    @Test
    public void replayWithNoManagedQuestsDiscardsWhatIsQueued() {
        UUID quest = UUID.randomUUID();
        BQManagedQuestProgress.capture(progress(completed(id("questID", quest), UUID.randomUUID())), false);
        // The first replay runs with nothing imported and must empty the queue.
        BQManagedQuestProgress.replay();
        BQApi.getRegistry().importQuest(quest);

        // After the import, this replay must find nothing left to apply.
        BQManagedQuestProgress.replay();

        assertTrue(users(quest).isEmpty());
    }
}
