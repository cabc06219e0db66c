// Stand-in for Minecraft's NBTBase (the host, not served): a tag with its NBT type id.
package net.minecraft.nbt;

public abstract class NBTBase {

    public abstract byte getId();

    /** Immutable tags share themselves; compounds and lists copy deeply. */
    public NBTBase copy() {
        return this;
    }

    /** A number under its NBT type id, 1 (byte) to 6 (double). */
    public static class NBTPrimitive extends NBTBase {

        private final byte id;
        private final Number value;

        public NBTPrimitive(byte id, Number value) {
            this.id = id;
            this.value = value;
        }

        @Override
        public byte getId() {
            return id;
        }

        public Number getValue() {
            return value;
        }
    }
}
