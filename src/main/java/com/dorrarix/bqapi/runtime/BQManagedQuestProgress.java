/*
 * Buffers batches of quest progress NBT and later loads them into QuestDatabase, keeping only
 * quests that BQApi reports as managed, then marks the affected players dirty so they are saved.
 * capture stores copies of the entries whose quest id can be read; replay filters each batch
 * against the managed set and loads it with that batch's merge flag. Affected users are drawn from
 * the incoming NBT and from the quest's completion data both before and after the load. The static
 * batch list is shared; each public method is synchronized on the class, and reset and replay both
 * empty it.
 */
package com.dorrarix.bqapi.runtime;

import betterquesting.api.questing.IQuest;
import betterquesting.api.utils.NBTConverter;
import betterquesting.api.utils.UuidConverter;
import betterquesting.handlers.SaveLoadHandler;
import betterquesting.questing.QuestDatabase;
import betterquesting.questing.QuestInstance;

import com.dorrarix.bqapi.BQApi;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

public class BQManagedQuestProgress {

    /**
     * Batches are kept in capture order and replayed in that same order.
     */
    private static final List<ProgressBatch> pendingBatches = new ArrayList<>();

    private BQManagedQuestProgress() {}

    public static synchronized void reset() {
        pendingBatches.clear();
    }

    /**
     * Null or empty lists are ignored. Entries are copied, so later changes to the caller's list
     * do not alter a stored batch, and an all-unreadable list stores no batch at all.
     */
    public static synchronized void capture(NBTTagList progressList, boolean merge) {
        if (progressList == null || progressList.tagCount() <= 0) {
            return;
        }

        NBTTagList capturedProgress = new NBTTagList();
        int count = progressList.tagCount();
        for (int i = 0; i < count; i++) {
            NBTTagCompound questProgress = progressList.getCompoundTagAt(i);
            Optional<UUID> questUuid = readQuestUuid(questProgress);
            if (!questUuid.isPresent()) {
                continue;
            }
            capturedProgress.appendTag(questProgress.copy());
        }

        if (capturedProgress.tagCount() <= 0) {
            return;
        }

        pendingBatches.add(new ProgressBatch(capturedProgress, merge));
    }

    public static synchronized void replay() {
        if (pendingBatches.isEmpty()) {
            return;
        }

        Set<UUID> managedQuestUuids = BQApi.getManagedQuestUuids();
        // With no managed quests, every pending batch is discarded rather than kept for a later
        // replay.
        if (managedQuestUuids.isEmpty()) {
            pendingBatches.clear();
            return;
        }

        for (ProgressBatch batch : pendingBatches) {
            NBTTagList replayableProgress = new NBTTagList();
            Set<UUID> affectedUsers = new LinkedHashSet<>();
            int count = batch.progressList.tagCount();
            for (int i = 0; i < count; i++) {
                NBTTagCompound questProgress = batch.progressList.getCompoundTagAt(i);
                Optional<UUID> questUuid = readQuestUuid(questProgress);
                if (!questUuid.isPresent() || !managedQuestUuids.contains(questUuid.get())) {
                    continue;
                }

                // Gathers users who hold completion data on the quest as it stands before the
                // load, so they are marked dirty even when the incoming NBT does not name them.
                collectUsersBeforeReplay(questUuid.get(), affectedUsers);
                replayableProgress.appendTag(questProgress.copy());
                collectUsers(questProgress, affectedUsers);
            }

            if (replayableProgress.tagCount() <= 0) {
                continue;
            }

            QuestDatabase.INSTANCE.readProgressFromNBT(replayableProgress, batch.merge);
            // Gathers users again from each quest after the load, which picks up completion data
            // that the load itself produced.
            collectUsersAfterReplay(replayableProgress, affectedUsers);
            if (!affectedUsers.isEmpty()) {
                SaveLoadHandler.INSTANCE.addDirtyPlayers(affectedUsers);
            }
        }

        // Clears every batch, including those that had nothing replayable.
        pendingBatches.clear();
    }

    /**
     * Tries the UUID form of the quest id first. If that fails, a numeric questID of any numeric
     * tag type is passed through UuidConverter.convertLegacyId. An entry with neither form yields
     * empty.
     */
    private static Optional<UUID> readQuestUuid(NBTTagCompound questProgress) {
        Optional<UUID> questUuid = NBTConverter.UuidValueType.QUEST.tryReadId(questProgress);
        if (questUuid.isPresent()) {
            return questUuid;
        }

        // 99 matches any numeric tag type
        if (questProgress.hasKey("questID", 99)) {
            return Optional.of(UuidConverter.convertLegacyId(questProgress.getInteger("questID")));
        }
        return Optional.empty();
    }

    /**
     * Users named in the entry's completed list and in each task's completeUsers and userProgress
     * are all added.
     */
    private static void collectUsers(NBTTagCompound questProgress, Set<UUID> affectedUsers) {
        collectCompletionUsers(questProgress, affectedUsers);
        collectTaskUsers(questProgress, affectedUsers);
    }

    private static void collectCompletionUsers(NBTTagCompound questProgress, Set<UUID> affectedUsers) {
        NBTTagList completed = questProgress.getTagList("completed", 10);
        for (int i = 0; i < completed.tagCount(); i++) {
            addUuid(completed.getCompoundTagAt(i)
                .getString("uuid"), affectedUsers);
        }
    }

    private static void collectTaskUsers(NBTTagCompound questProgress, Set<UUID> affectedUsers) {
        NBTTagList tasks = questProgress.getTagList("tasks", 10);
        for (int i = 0; i < tasks.tagCount(); i++) {
            collectTaskCompleteUsers(tasks.getCompoundTagAt(i), affectedUsers);
            collectTaskProgressUsers(tasks.getCompoundTagAt(i), affectedUsers);
        }
    }

    private static void collectTaskCompleteUsers(NBTTagCompound taskProgress, Set<UUID> affectedUsers) {
        // Tag type 8 means a list of strings. Any non-string tags in it are skipped.
        NBTTagList completeUsers = taskProgress.getTagList("completeUsers", 8);
        for (NBTBase tag : NBTConverter.getTagList(completeUsers)) {
            if (tag instanceof NBTTagString) {
                addUuid(((NBTTagString) tag).func_150285_a_(), affectedUsers);
            }
        }
    }

    private static void collectTaskProgressUsers(NBTTagCompound taskProgress, Set<UUID> affectedUsers) {
        NBTTagList userProgress = taskProgress.getTagList("userProgress", 10);
        for (int i = 0; i < userProgress.tagCount(); i++) {
            addUuid(userProgress.getCompoundTagAt(i)
                .getString("uuid"), affectedUsers);
        }
    }

    private static void collectUsersBeforeReplay(UUID questUuid, Set<UUID> affectedUsers) {
        collectQuestCompletionUsers(QuestDatabase.INSTANCE.get(questUuid), affectedUsers);
    }

    private static void collectUsersAfterReplay(NBTTagList replayedProgress, Set<UUID> affectedUsers) {
        for (int i = 0; i < replayedProgress.tagCount(); i++) {
            Optional<UUID> questUuid = readQuestUuid(replayedProgress.getCompoundTagAt(i));
            if (questUuid.isPresent()) {
                collectQuestCompletionUsers(QuestDatabase.INSTANCE.get(questUuid.get()), affectedUsers);
            }
        }
    }

    /**
     * Only QuestInstance exposes getUsersWithCompletionData. A null quest, or any other IQuest
     * type, adds no users.
     */
    private static void collectQuestCompletionUsers(IQuest quest, Set<UUID> affectedUsers) {
        if (quest instanceof QuestInstance) {
            ((QuestInstance) quest).getUsersWithCompletionData(affectedUsers);
        }
    }

    /**
     * Blank strings, and strings that UUID.fromString rejects, are silently skipped, so one bad
     * user id cannot stop collection.
     */
    private static void addUuid(String value, Set<UUID> affectedUsers) {
        if (value == null || value.isEmpty()) {
            return;
        }
        try {
            affectedUsers.add(UUID.fromString(value));
        } catch (IllegalArgumentException ignored) {}
    }

    /**
     * Pairs a captured progress list with the merge flag that replay passes to
     * readProgressFromNBT.
     */
    private static class ProgressBatch {

        private final NBTTagList progressList;
        private final boolean merge;

        private ProgressBatch(NBTTagList progressList, boolean merge) {
            this.progressList = progressList;
            this.merge = merge;
        }
    }
}
