// Stand-in for BetterQuesting's QuestInstance (not served): keeps only the users with completion data.
package betterquesting.questing;

import betterquesting.api.questing.IQuest;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class QuestInstance implements IQuest {

    private final Set<UUID> completeUsers = new LinkedHashSet<>();

    /** Takes the entry's "completed" list, one "uuid" each; without merge what was held is dropped first. */
    public void readProgressFromNBT(NBTTagCompound progress, boolean merge) {
        if (!merge) {
            completeUsers.clear();
        }
        NBTTagList completed = progress.getTagList("completed", 10);
        for (int i = 0; i < completed.tagCount(); i++) {
            try {
                completeUsers.add(UUID.fromString(completed.getCompoundTagAt(i).getString("uuid")));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public void getUsersWithCompletionData(Set<UUID> users) {
        users.addAll(completeUsers);
    }
}
