/*
 * Read-only holder for the UUIDs of imported quests and chapters that the default quest files also
 * contain, built by the resolver and published whole by BQApi.
 */
package com.dorrarix.bqapi.runtime;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

/**
 * The imported quests and chapters that the BetterQuesting default quest files also hold.
 */
public final class BQFileOverrideSnapshot {

    /**
     * One shared empty instance; the resolver returns it when no default quests exist, so callers
     * may compare by identity.
     */
    private static final BQFileOverrideSnapshot EMPTY = new BQFileOverrideSnapshot(
        Collections.emptySet(), Collections.emptySet());

    private final Set<UUID> fileQuestUuids;
    private final Set<UUID> fileChapterUuids;

    public BQFileOverrideSnapshot(Set<UUID> fileQuestUuids, Set<UUID> fileChapterUuids) {
        // Wraps without copying, so a later change to the passed set shows through.
        this.fileQuestUuids = Collections.unmodifiableSet(fileQuestUuids);
        this.fileChapterUuids = Collections.unmodifiableSet(fileChapterUuids);
    }

    public static BQFileOverrideSnapshot empty() {
        return EMPTY;
    }

    public Set<UUID> getFileQuestUuids() {
        return fileQuestUuids;
    }

    public Set<UUID> getFileChapterUuids() {
        return fileChapterUuids;
    }
}
