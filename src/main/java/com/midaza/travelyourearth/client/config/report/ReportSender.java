package com.midaza.travelyourearth.client.config.report;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midaza.travelyourearth.TravelYourEarth;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Backend of the Report menu: it pre-fills a GitHub issue with everything the
 * player wrote, the versions, the world's side and the mod list, and hands the
 * link over for the player to submit. Bug reports can also get the latest.log
 * file, uploaded to a paste service.
 */
public final class ReportSender {

    /** The issue form. */
    public static final String ISSUES_URL =
            "https://github.com/example-dev/example-mod/issues/new";

    /** Template IDs. */
    public static final String BUG_TEMPLATE = "bug_report.yml";
    public static final String FEEDBACK_TEMPLATE = "feedback.yml";

    /**
     * Limit for the link. Above it, the long fields get trimmed before
     * generating it.
     */
    private static final int MAX_URL_LENGTH = 7800;

    /** Maximum length of each pre-filled field. */
    private static final int MAX_FIELD_LENGTH = 1500;

    /** Only the tail of the log gets uploaded. */
    private static final int MAX_LOG_CHARS = 2_000_000;

    private ReportSender() {
    }

    private static String versionOf(String modId) {
        // "?" when no mod with that id is loaded.
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("?");
    }

    public static String modVersion() {
        return versionOf("travelyourearth");
    }

    public static String neoForgeVersion() {
        return versionOf("neoforge");
    }

    public static String minecraftVersion() {
        return versionOf("minecraft");
    }

    /** The rest of the mod list, one per line. */
    public static String otherMods() {
        String mods = ModList.get().getMods().stream()
                .filter(mod -> !mod.getModId().equals("travelyourearth")
                        && !mod.getModId().equals("minecraft")
                        && !mod.getModId().equals("neoforge"))
                .map(ReportSender::describe)
                .sorted()
                .collect(Collectors.joining("\n"));
        // "none" when only this mod, Minecraft and NeoForge are loaded.
        return mods.isEmpty() ? "none" : mods;
    }

    private static String describe(IModInfo mod) {
        return mod.getDisplayName() + " (" + mod.getModId() + ") " + mod.getVersion();
    }

    /** 0 = singleplayer, 1 = multiplayer. */
    public static int detectSide() {
        Minecraft minecraft = Minecraft.getInstance();
        // 0 covers both a local integrated server and having no server entry at all. Only a remote
        // server gives 1.
        return minecraft.hasSingleplayerServer() || minecraft.getCurrentServer() == null ? 0 : 1;
    }

    /**
     * Uploads logs/latest.log to mclo.gs and resolves with the link (null if
     * anything goes wrong).
     */
    public static CompletableFuture<String> uploadLog() {
        // A missing or unreadable latest.log still returns a completed future holding null, never
        // a failed one.
        try {
            Path log = FMLPaths.GAMEDIR.get().resolve("logs").resolve("latest.log");
            String content = new String(Files.readAllBytes(log), StandardCharsets.UTF_8);
            if (content.length() > MAX_LOG_CHARS) {
                // Keeps the last 2,000,000 characters, which are the most recent lines of the log.
                content = content.substring(content.length() - MAX_LOG_CHARS);
            }

            HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("travelyourearth.pasteUrl", MCLOGS_API)))
                    .timeout(Duration.ofSeconds(20))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("content="
                            + URLEncoder.encode(content, StandardCharsets.UTF_8)))
                    .build();

            return HttpClient.newHttpClient()
                    .sendAsync(request, HttpResponse.BodyHandlers.ofString())
                    .thenApply(response -> {
                        // A body that isn't a JSON object throws here. exceptionally then turns
                        // that into null, the same as a refused upload.
                        JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                        if (json.has("success") && json.get("success").getAsBoolean()) {
                            return json.get("url").getAsString();
                        }
                        return null;
                    })
                    .exceptionally(error -> {
                        TravelYourEarth.LOGGER.warn("Couldn't upload the log to mclo.gs", error);
                        return null;
                    });
        } catch (Exception error) {
            TravelYourEarth.LOGGER.warn("Couldn't read latest.log", error);
            return CompletableFuture.completedFuture(null);
        }
    }

    private static final String MCLOGS_API = "https://api.mclo.gs/1/log";

    /** Star bar for a score out of 5. */
    public static String stars(int rating) {
        // rating must be 0 to 5, or repeat gets a negative count and throws. 3 gives three filled
        // stars, two empty ones and " (3/5)".
        return "\u2605".repeat(rating) + "\u2606".repeat(5 - rating) + " (" + rating + "/5)";
    }

    /**
     * GitHub issue link with the form pre-filled. Blank fields are skipped.
     * Too-long fields are truncated, the longest first, until the URL fits.
     */
    public static URI issueLink(String template, String title, Map<String, String> fields) {
        // Insertion order keeps template and title at the front of the query. A field with either
        // id replaces them.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("template", template);
        params.put("title", title);
        fields.forEach((id, value) -> {
            if (value != null && !value.isBlank()) {
                // Only values are stripped and capped. Template and title go in untouched.
                params.put(id, cut(value.strip(), MAX_FIELD_LENGTH));
            }
        });

        String url = build(params);
        // Each pass shortens the longest field other than template and title to three quarters of
        // its length, but never below 50. A 1500-character field becomes 1125 characters: 1122
        // kept plus "...".
        while (url.length() > MAX_URL_LENGTH) {
            String longest = params.entrySet().stream()
                    .filter(e -> !e.getKey().equals("template") && !e.getKey().equals("title"))
                    .filter(e -> e.getValue().length() > 50)
                    .max((a, b) -> Integer.compare(a.getValue().length(), b.getValue().length()))
                    .map(Map.Entry::getKey)
                    .orElse(null);
            if (longest == null) {
                break; // every field is down to 50: the title blows it, leave it as it comes
            }
            String text = params.get(longest);
            params.put(longest, cut(text, Math.max(50, text.length() * 3 / 4)));
            url = build(params);
        }
        return URI.create(url);
    }

    private static String build(Map<String, String> params) {
        return ISSUES_URL + "?" + params.entrySet().stream()
                .map(e -> e.getKey() + "=" + encode(e.getValue()))
                .collect(Collectors.joining("&"));
    }

    private static String encode(String text) {
        /* Spaces as %20 instead of URLEncoder's "+". */
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String cut(String text, int max) {
        // A trimmed result is exactly max characters long, the last three being "...". This means
        // max must be at least 3. Cutting 1600 characters to 1500 keeps 1497 of them.
        return text.length() <= max ? text : text.substring(0, max - 3) + "...";
    }
}
