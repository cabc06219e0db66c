// Stand-in for BetterQuesting's JsonHelper (not served): reads a JSON object with gson.
package betterquesting.api.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class JsonHelper {

    /** Throws when the file can't be read or doesn't hold a JSON object. */
    public static JsonObject ReadFromFile(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), "UTF-8"))
            .getAsJsonObject();
    }
}
