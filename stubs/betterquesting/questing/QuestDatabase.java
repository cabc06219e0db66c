// Stand-in for BetterQuesting's QuestDatabase (not served): quests by UUID, and their progress load.
package betterquesting.questing;

import betterquesting.api.questing.IQuest;
import betterquesting.api.utils.NBTConverter;
import betterquesting.api.utils.UuidConverter;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class QuestDatabase {

    public static final QuestDatabase INSTANCE = new QuestDatabase();

    private final Map<UUID, QuestInstance> quests = new ConcurrentHashMap<>();

    public IQuest createNew(UUID questUuid) {
        QuestInstance quest = new QuestInstance();
        quests.put(questUuid, quest);
        return quest;
    }

    /** Null when absent. */
    public IQuest get(UUID questUuid) {
        return quests.get(questUuid);
    }

    /** Each entry goes to its quest, found by its UUID or by a legacy numeric questID. */
    public void readProgressFromNBT(NBTTagList progressList, boolean merge) {
        for (int i = 0; i < progressList.tagCount(); i++) {
            NBTTagCompound entry = progressList.getCompoundTagAt(i);
            Optional<UUID> questUuid = NBTConverter.UuidValueType.QUEST.tryReadId(entry);
            if (!questUuid.isPresent() && entry.hasKey("questID", 99)) {
                questUuid = Optional.of(UuidConverter.convertLegacyId(entry.getInteger("questID")));
            }
            questUuid.map(quests::get)
                .ifPresent(quest -> quest.readProgressFromNBT(entry, merge));
        }
    }
}
