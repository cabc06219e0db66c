// Stand-in for BetterQuesting's QuestInstance (not served): keeps only its completion data.
package betterquesting.questing;

import betterquesting.api.questing.IQuest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class QuestInstance implements IQuest {

    private final Map<UUID, NBTTagCompound> completeUsers = new LinkedHashMap<>();

    /** Takes the entry's "completed" list, one "uuid" each; without merge what was held is dropped first. */
    public void readProgressFromNBT(NBTTagCompound progress, boolean merge) {
        if (!merge) {
            completeUsers.clear();
        }
        NBTTagList completed = progress.getTagList("completed", 10);
        for (int i = 0; i < completed.tagCount(); i++) {
            NBTTagCompound entry = completed.getCompoundTagAt(i);
            try {
                completeUsers.put(UUID.fromString(entry.getString("uuid")), entry.copy());
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public void getUsersWithCompletionData(Set<UUID> users) {
        users.addAll(completeUsers.keySet());
    }
}
