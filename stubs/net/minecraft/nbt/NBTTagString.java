// Stand-in for Minecraft's NBTTagString (the host, not served).
package net.minecraft.nbt;

public class NBTTagString extends NBTBase {

    private final String value;

    public NBTTagString(String value) {
        this.value = value;
    }

    @Override
    public byte getId() {
        return 8;
    }

    /** The text of this tag. */
    public String func_150285_a_() {
        return value;
    }
}
