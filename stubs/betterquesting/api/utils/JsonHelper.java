// Stand-in for BetterQuesting's JsonHelper (not served): reads a JSON object with gson.
package betterquesting.api.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JsonHelper {

    /** Throws when the file can't be read or doesn't hold a JSON object. */
    public static JsonObject ReadFromFile(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader)
                .getAsJsonObject();
        }
    }
}
