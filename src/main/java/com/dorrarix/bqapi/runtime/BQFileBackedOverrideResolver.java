/*
 * Works out which imported quest and chapter UUIDs also appear in BetterQuesting's default quest
 * files on disk, and returns them as a BQFileOverrideSnapshot. resolve checks two layouts: the
 * split folders under DefaultQuests (Quests and QuestLines) and the single legacy
 * DefaultQuests.json. It returns an empty snapshot when neither exists. Quest UUIDs are gathered
 * first, because a chapter counts only if it is imported and one of its entry files names a quest
 * already found; the legacy reader applies the same rule against the sets filled so far. Each
 * parse or scan failure is logged and skipped, so a bad file narrows the result rather than
 * aborting it.
 */
package com.dorrarix.bqapi.runtime;

import betterquesting.api.storage.BQ_Settings;
import betterquesting.api.utils.JsonHelper;
import betterquesting.api.utils.NBTConverter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BQFileBackedOverrideResolver {

    private static final Logger LOGGER = LogManager.getLogger(BQFileBackedOverrideResolver.class);
    private static final String DEFAULT_QUESTS_DIR = "DefaultQuests";
    private static final String DEFAULT_QUESTS_FILE = "DefaultQuests.json";
    private static final String QUESTS_DIR = "Quests";
    private static final String QUEST_LINES_DIR = "QuestLines";
    private static final String QUEST_LINE_FILE = "QuestLine.json";

    /**
     * Both layouts can exist at once. The legacy file is read last and adds into the same
     * LinkedHashSets, so UUIDs keep the order they were first found in and duplicates are dropped.
     */
    public BQFileOverrideSnapshot resolve(BQDefinitionRegistry registry) {
        File defaultRoot = new File(BQ_Settings.defaultDir, DEFAULT_QUESTS_DIR);
        File defaultLegacyFile = new File(BQ_Settings.defaultDir, DEFAULT_QUESTS_FILE);

        if (!defaultRoot.isDirectory() && !defaultLegacyFile.isFile()) {
            return BQFileOverrideSnapshot.empty();
        }

        Set<UUID> fileQuestUuids = new LinkedHashSet<>();
        Set<UUID> fileChapterUuids = new LinkedHashSet<>();

        if (defaultRoot.isDirectory()) {
            fileQuestUuids.addAll(
                resolveQuestOverrides(
                    new File(defaultRoot, QUESTS_DIR).toPath(),
                    registry));
            // Must run after the quest pass, since a chapter is kept only if one of its entries is
            // already in fileQuestUuids.
            fileChapterUuids.addAll(
                resolveChapterOverrides(
                    new File(defaultRoot, QUEST_LINES_DIR).toPath(),
                    registry,
                    fileQuestUuids));
        }

        if (defaultLegacyFile.isFile()) {
            readLegacyOverrides(defaultLegacyFile, registry, fileQuestUuids, fileChapterUuids);
        }

        return new BQFileOverrideSnapshot(fileQuestUuids, fileChapterUuids);
    }

    /**
     * Files.walk is recursive, so a .json file at any depth under Quests counts. A file's quest
     * UUID is kept only if the registry reports it as imported.
     */
    private Set<UUID> resolveQuestOverrides(Path questRoot, BQDefinitionRegistry registry) {
        if (!Files.isDirectory(questRoot)) {
            return Collections.emptySet();
        }

        Set<UUID> importedQuestUuids = registry.getImportedQuestUuids();
        Set<UUID> resolved = new LinkedHashSet<>();
        // The try-with-resources closes the walk stream. An IOException is logged, and the set
        // gathered up to that point is returned.
        try (Stream<Path> paths = Files.walk(questRoot)) {
            paths.filter(Files::isRegularFile)
                .filter(path -> path.getFileName()
                    .toString()
                    .endsWith(".json"))
                .forEach(path -> readQuestUuid(path, importedQuestUuids, resolved));
        } catch (IOException e) {
            LOGGER.warn("Failed to scan BetterQuesting quest files at {}", questRoot, e);
        }
        return resolved;
    }

    private Set<UUID> resolveChapterOverrides(Path questLineRoot, BQDefinitionRegistry registry,
        Set<UUID> fileQuestUuids) {
        if (!Files.isDirectory(questLineRoot)) {
            return Collections.emptySet();
        }

        Set<UUID> importedChapterUuids = registry.getImportedChapterUuids();
        Set<UUID> resolved = new LinkedHashSet<>();
        // Only the direct subdirectories of QuestLines are examined, each expected to hold a
        // QuestLine.json. listFiles returns null when the folder cannot be read, which gives an
        // empty result.
        File[] subdirectories = questLineRoot.toFile()
            .listFiles(File::isDirectory);
        if (subdirectories == null) {
            return resolved;
        }

        for (File subdirectory : subdirectories) {
            Path chapterFile = subdirectory.toPath()
                .resolve(QUEST_LINE_FILE);
            if (!Files.isRegularFile(chapterFile)) {
                continue;
            }

            try {
                NBTTagCompound tag = NBTConverter
                    .JSONtoNBT_Object(JsonHelper.ReadFromFile(chapterFile.toFile()), new NBTTagCompound(), true);
                UUID chapterUuid = NBTConverter.UuidValueType.QUEST_LINE.readId(tag);
                // Both conditions must hold. For example, an imported chapter whose folder holds
                // only quests that were not resolved from files is left out, as is a chapter that
                // has file-backed quests but is not imported.
                if (importedChapterUuids.contains(chapterUuid)
                    && containsFileBackedQuest(subdirectory, fileQuestUuids)) {
                    resolved.add(chapterUuid);
                }
            } catch (Exception e) {
                LOGGER.warn("Failed to parse BetterQuesting chapter file {}", chapterFile, e);
            }
        }
        return resolved;
    }

    /**
     * Scans the chapter folder's .json files other than QuestLine.json and returns true at the
     * first one whose quest UUID is in fileQuestUuids. Files that fail to parse are logged and the
     * scan moves on.
     */
    private boolean containsFileBackedQuest(File chapterDirectory, Set<UUID> fileQuestUuids) {
        File[] files = chapterDirectory
            .listFiles(
                candidate -> candidate.isFile() && candidate.getName()
                    .endsWith(".json") && !QUEST_LINE_FILE.equals(candidate.getName()));
        if (files == null) {
            return false;
        }

        for (File file : files) {
            try {
                NBTTagCompound tag = NBTConverter
                    .JSONtoNBT_Object(JsonHelper.ReadFromFile(file), new NBTTagCompound(), true);
                UUID questUuid = NBTConverter.UuidValueType.QUEST.readId(tag);
                if (!fileQuestUuids.contains(questUuid)) {
                    continue;
                }
                return true;
            } catch (Exception e) {
                LOGGER.warn("Failed to parse BetterQuesting chapter entry file {}", file, e);
            }
        }
        return false;
    }

    /**
     * Reads the single-file layout, where quests sit in a questDatabase list and chapters in a
     * questLines list with nested quest entries. Because the chapter check uses fileQuestUuids,
     * quests found in the split layout also qualify a legacy chapter. A failure partway through
     * keeps whatever was added before it.
     */
    private void readLegacyOverrides(File legacyFile, BQDefinitionRegistry registry, Set<UUID> fileQuestUuids,
        Set<UUID> fileChapterUuids) {
        try {
            NBTTagCompound root = NBTConverter
                .JSONtoNBT_Object(JsonHelper.ReadFromFile(legacyFile), new NBTTagCompound(), true);

            Set<UUID> importedQuestUuids = registry.getImportedQuestUuids();
            // Tag type 10 means compound entries. A missing key, or a key holding a list of
            // another type, yields an empty list, so the loop simply does nothing.
            NBTTagList questDatabase = root.getTagList("questDatabase", 10);
            for (int i = 0; i < questDatabase.tagCount(); i++) {
                UUID questUuid = NBTConverter.UuidValueType.QUEST.readId(questDatabase.getCompoundTagAt(i));
                if (importedQuestUuids.contains(questUuid)) {
                    fileQuestUuids.add(questUuid);
                }
            }

            Set<UUID> importedChapterUuids = registry.getImportedChapterUuids();
            NBTTagList questLines = root.getTagList("questLines", 10);
            for (int i = 0; i < questLines.tagCount(); i++) {
                NBTTagCompound chapterTag = questLines.getCompoundTagAt(i);
                UUID chapterUuid = NBTConverter.UuidValueType.QUEST_LINE.readId(chapterTag);
                if (!importedChapterUuids.contains(chapterUuid)) {
                    continue;
                }

                NBTTagList questEntries = chapterTag.getTagList("quests", 10);
                for (int entryIndex = 0; entryIndex < questEntries.tagCount(); entryIndex++) {
                    UUID questUuid = NBTConverter.UuidValueType.QUEST.readId(questEntries.getCompoundTagAt(entryIndex));
                    // One matching quest is enough to mark the chapter, so the scan of its entries
                    // stops there.
                    if (fileQuestUuids.contains(questUuid)) {
                        fileChapterUuids.add(chapterUuid);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to parse BetterQuesting legacy default file {}", legacyFile, e);
        }
    }

    /**
     * Parses one quest file and adds its UUID to resolved only if that UUID is imported. A failed
     * parse is logged and adds nothing.
     */
    private void readQuestUuid(Path questFile, Set<UUID> importedQuestUuids, Set<UUID> resolved) {
        try {
            NBTTagCompound tag = NBTConverter
                .JSONtoNBT_Object(JsonHelper.ReadFromFile(questFile.toFile()), new NBTTagCompound(), true);
            UUID questUuid = NBTConverter.UuidValueType.QUEST.readId(tag);
            if (importedQuestUuids.contains(questUuid)) {
                resolved.add(questUuid);
            }
        } catch (Exception e) {
            LOGGER.warn("Failed to parse BetterQuesting quest file {}", questFile, e);
        }
    }
}
