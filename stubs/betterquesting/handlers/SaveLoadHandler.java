// Stand-in for BetterQuesting's SaveLoadHandler (not served): keeps the players whose progress is due to be saved.
package betterquesting.handlers;

import java.util.Collection;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SaveLoadHandler {

    public static final SaveLoadHandler INSTANCE = new SaveLoadHandler();

    private final Set<UUID> dirtyPlayers = ConcurrentHashMap.newKeySet();

    public void addDirtyPlayers(Collection<UUID> players) {
        dirtyPlayers.addAll(players);
    }

    public Set<UUID> getDirtyPlayers() {
        return dirtyPlayers;
    }
}
