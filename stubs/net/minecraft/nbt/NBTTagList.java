// Stand-in for Minecraft's NBTTagList (the host, not served).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {

    private final List<NBTBase> tags = new ArrayList<>();

    @Override
    public byte getId() {
        return 9;
    }

    /**
     * Adds any type; Minecraft skips tags unlike the list's first.
     */
    public void appendTag(NBTBase tag) {
        tags.add(tag);
    }

    public int tagCount() {
        return tags.size();
    }

    public NBTBase get(int index) {
        return tags.get(index);
    }

    /** An empty compound when the index is out of range or the element is not a compound. */
    public NBTTagCompound getCompoundTagAt(int index) {
        if (index >= 0 && index < tags.size() && tags.get(index) instanceof NBTTagCompound) {
            return (NBTTagCompound) tags.get(index);
        }
        return new NBTTagCompound();
    }

    @Override
    public NBTTagList copy() {
        NBTTagList copy = new NBTTagList();
        for (NBTBase tag : tags) {
            copy.appendTag(tag.copy());
        }
        return copy;
    }
}
