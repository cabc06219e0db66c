// Stand-in for BetterQuesting's NBTConverter (not served): its typed JSON to NBT, and quest ids.
package betterquesting.api.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

public class NBTConverter {

    /** With format true a key "name:id" carries its NBT type id; list elements take the JSON value's type. */
    public static NBTTagCompound JSONtoNBT_Object(JsonObject json, NBTTagCompound tag, boolean format) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            int split = format ? key.lastIndexOf(':') : -1;
            int type = split < 0 ? typeOf(entry.getValue()) : Integer.parseInt(key.substring(split + 1));
            tag.setTag(split < 0 ? key : key.substring(0, split), toNBT(entry.getValue(), type, format));
        }
        return tag;
    }

    public static List<NBTBase> getTagList(NBTTagList list) {
        List<NBTBase> tags = new ArrayList<>();
        for (int i = 0; i < list.tagCount(); i++) {
            tags.add(list.get(i));
        }
        return tags;
    }

    private static int typeOf(JsonElement json) {
        return json.isJsonObject() ? 10 : json.isJsonArray() ? 9 : json.getAsJsonPrimitive().isString() ? 8 : 6;
    }

    private static NBTBase toNBT(JsonElement json, int type, boolean format) {
        switch (type) {
            case 8:
                return new NBTTagString(json.getAsString());
            case 9:
                NBTTagList list = new NBTTagList();
                for (JsonElement element : json.getAsJsonArray()) {
                    list.appendTag(toNBT(element, typeOf(element), format));
                }
                return list;
            case 10:
                return JSONtoNBT_Object(json.getAsJsonObject(), new NBTTagCompound(), format);
            default:
                if (type < 1 || type > 6) {
                    throw new IllegalArgumentException("Unsupported NBT type " + type);
                }
                return new NBTBase.NBTPrimitive((byte) type, json.getAsNumber());
        }
    }

    /** A UUID stored as two longs, <prefix>High and <prefix>Low. */
    public enum UuidValueType {

        QUEST("questID"),
        QUEST_LINE("questLineID");

        private final String prefix;

        UuidValueType(String prefix) {
            this.prefix = prefix;
        }

        public Optional<UUID> tryReadId(NBTTagCompound tag) {
            if (!tag.hasKey(prefix + "High", 99) || !tag.hasKey(prefix + "Low", 99)) {
                return Optional.empty();
            }
            return Optional.of(new UUID(tag.getLong(prefix + "High"), tag.getLong(prefix + "Low")));
        }

        public UUID readId(NBTTagCompound tag) {
            return tryReadId(tag).orElseThrow(() -> new IllegalArgumentException("No " + prefix + " in tag"));
        }
    }
}
