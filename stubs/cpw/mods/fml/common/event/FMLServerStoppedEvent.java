// Stand-in for Forge's FMLServerStoppedEvent (the host, not served).
package cpw.mods.fml.common.event;

public class FMLServerStoppedEvent {}
