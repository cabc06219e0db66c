// Stand-in for Forge's FMLServerStartedEvent (the host, not served).
package cpw.mods.fml.common.event;

public class FMLServerStartedEvent {}
