// Stand-in for Forge's FMLServerStartedEvent (host program, not served).
package cpw.mods.fml.common.event;

public class FMLServerStartedEvent {}
