// Example host: plays the Minecraft server with BetterQuesting, and a mod that imports quests
// through this add-on, for one start and stop. Not part of the add-on.
package example;

import betterquesting.api.storage.BQ_Settings;
import betterquesting.api.utils.JsonHelper;
import betterquesting.api.utils.NBTConverter;
import betterquesting.handlers.SaveLoadHandler;
import betterquesting.questing.QuestDatabase;
import betterquesting.questing.QuestInstance;

import com.dorrarix.bqapi.BQApi;
import com.dorrarix.bqapi.runtime.BQManagedQuestProgress;

import cpw.mods.fml.common.event.FMLServerStartedEvent;
import cpw.mods.fml.common.event.FMLServerStoppedEvent;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;

public class ExampleServer {

    public static void main(String[] args) throws Exception {
        BQ_Settings.defaultDir = new File(args[0]);
        // BetterQuesting loads progress before the managed quests exist.
        BQManagedQuestProgress.capture(NBTConverter
            .JSONtoNBT_Object(JsonHelper.ReadFromFile(new File(args[1])), new NBTTagCompound(), true)
            .getTagList("questProgress", 10), false);

        for (int i = 2; i < args.length; i++) {
            UUID uuid = UUID.fromString(args[i].substring(args[i].indexOf(':') + 1));
            if (args[i].startsWith("quest:")) {
                BQApi.getRegistry().importQuest(uuid);
            } else if (args[i].startsWith("chapter:")) {
                BQApi.getRegistry().importChapter(uuid);
            } else {
                throw new IllegalArgumentException("Not quest:UUID or chapter:UUID: " + args[i]);
            }
        }

        BQApi mod = new BQApi();
        mod.onServerStarted(new FMLServerStartedEvent());
        System.out.println("File-backed quests: " + BQApi.getFileOverrides().getFileQuestUuids());
        System.out.println("File-backed chapters: " + BQApi.getFileOverrides().getFileChapterUuids());
        for (UUID questUuid : BQApi.getManagedQuestUuids()) {
            Set<UUID> users = new LinkedHashSet<>();
            ((QuestInstance) QuestDatabase.INSTANCE.get(questUuid)).getUsersWithCompletionData(users);
            System.out.println("Quest " + questUuid + " completed by: " + users);
        }
        System.out.println("Players marked dirty: " + SaveLoadHandler.INSTANCE.getDirtyPlayers());
        mod.onServerStopped(new FMLServerStoppedEvent());
    }
}
