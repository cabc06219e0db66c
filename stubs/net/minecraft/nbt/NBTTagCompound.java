// Stand-in for Minecraft's NBTTagCompound (the host, not served).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {

    private final Map<String, NBTBase> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public void setTag(String key, NBTBase tag) {
        tags.put(key, tag);
    }

    /** Type 99 matches any numeric tag (ids 1 to 6). */
    public boolean hasKey(String key, int type) {
        NBTBase tag = tags.get(key);
        return tag != null && (tag.getId() == type || type == 99 && tag instanceof NBTPrimitive);
    }

    public int getInteger(String key) {
        return getNumber(key).intValue();
    }

    public long getLong(String key) {
        return getNumber(key).longValue();
    }

    private Number getNumber(String key) {
        return hasKey(key, 99) ? ((NBTPrimitive) tags.get(key)).getValue() : 0;
    }

    /** "" when the key is missing or not a string. */
    public String getString(String key) {
        return hasKey(key, 8) ? ((NBTTagString) tags.get(key)).func_150285_a_() : "";
    }

    /** The list when its elements are of the given type (or it is empty), else an empty list. */
    public NBTTagList getTagList(String key, int type) {
        if (hasKey(key, 9)) {
            NBTTagList list = (NBTTagList) tags.get(key);
            if (list.tagCount() == 0 || list.get(0).getId() == type) {
                return list;
            }
        }
        return new NBTTagList();
    }

    @Override
    public NBTTagCompound copy() {
        NBTTagCompound copy = new NBTTagCompound();
        tags.forEach((key, tag) -> copy.setTag(key, tag.copy()));
        return copy;
    }
}
