// Stand-in for BetterQuesting's UuidConverter (not served).
package betterquesting.api.utils;

import java.util.UUID;

public class UuidConverter {

    /** Legacy numeric id n becomes the UUID whose high bits are 0 and low bits are n. */
    public static UUID convertLegacyId(int legacyId) {
        return new UUID(0L, legacyId);
    }
}
