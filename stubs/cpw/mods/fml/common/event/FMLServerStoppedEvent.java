// Stand-in for Forge's FMLServerStoppedEvent (host program, not served).
package cpw.mods.fml.common.event;

public class FMLServerStoppedEvent {}
