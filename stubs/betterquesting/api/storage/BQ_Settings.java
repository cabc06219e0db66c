// Stand-in for BetterQuesting's BQ_Settings (not served): only the default quest folder.
package betterquesting.api.storage;

import java.io.File;

public class BQ_Settings {

    /** The folder that holds DefaultQuests/ and DefaultQuests.json; set by the host. */
    public static File defaultDir;
}
