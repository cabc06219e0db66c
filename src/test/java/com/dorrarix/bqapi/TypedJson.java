/*
 * Builds BetterQuesting typed JSON, where a key "name:id" carries its NBT type id (4 long, 8
 * string, 9 list, 10 compound), turns it into NBT progress lists, writes quest files and reads
 * back which users a quest holds as completed.
 */
package com.dorrarix.bqapi;

import betterquesting.api.utils.NBTConverter;
import betterquesting.questing.QuestDatabase;
import betterquesting.questing.QuestInstance;

import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/** Typed JSON in files and progress lists, and a quest's completion users. */
public final class TypedJson {

    public static String id(String prefix, UUID uuid) {
        // Yields two bare fields, not an object, so callers embed it: id("questID", u) gives
        // "questIDHigh:4":msb,"questIDLow:4":lsb, the two signed longs of the UUID.
        return "\"" + prefix + "High:4\":" + uuid.getMostSignificantBits() + ",\"" + prefix + "Low:4\":"
            + uuid.getLeastSignificantBits();
    }

    public static String quest(UUID uuid) {
        return "{" + id("questID", uuid) + "}";
    }

    public static String completed(String questId, UUID user) {
        return "{" + questId + ",\"completed:9\":[{\"uuid:8\":\"" + user + "\"}]}";
    }

    public static NBTTagList progress(String... entries) {
        // Entries go under a throwaway key "p" so the converter sees one object; the list is then
        // read back with element type 10, compounds.
        String json = "{\"p:9\":[" + String.join(",", entries) + "]}";
        return NBTConverter.JSONtoNBT_Object(JsonParser.parseString(json).getAsJsonObject(), new NBTTagCompound(), true)
            .getTagList("p", 10);
    }

    public static void write(File root, String path, String json) throws Exception {
        File file = new File(root, path);
        // Creates nested folders such as Quests/a/b first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    public static Set<UUID> users(UUID quest) {
        Set<UUID> users = new HashSet<>();
        ((QuestInstance) QuestDatabase.INSTANCE.get(quest)).getUsersWithCompletionData(users);
        return users;
    }
}
