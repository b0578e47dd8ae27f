/*
 * Checks ReportSender's helpers: the issue link builder, which drops blank fields, trims values
 * and shortens the longest field until the link fits, and the star rating text. The query helper
 * is shared with ReportScreensTest to read a link's fields back.
 */
package com.midaza.travelyourearth.client;

import static org.junit.jupiter.api.Assertions.*;

import com.midaza.travelyourearth.client.config.report.ReportSender;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReportSenderTest {
    /**
     * Splits the raw query on '&' and each pair at its first '='; only values are URL-decoded, and
     * the LinkedHashMap keeps the link's field order that the key order check relies on.
     */
    static Map<String, String> query(URI uri) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : uri.getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    @Test
    void issueLinkTrimsTheLongestFieldUntilItFits() {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("description", "é".repeat(1600));
        fields.put("steps", "ü".repeat(1000));
        // A blank field is left out of the link, and a padded one is trimmed.
        fields.put("expected", "  ");
        fields.put("side", " Both ");
        URI link = ReportSender.issueLink("bug_report.yml", "[Bug] Rubies", fields);
        assertTrue(link.toString().length() <= 7800);
        Map<String, String> query = query(link);
        assertEquals(List.of("template", "title", "description", "steps", "side"), List.copyOf(query.keySet()));
        assertEquals("[Bug] Rubies", query.get("title"));
        assertEquals("Both", query.get("side"));
        // 1600 is capped to 1500, then the longest goes to 3/4 each pass: 1125, 843, steps 750, 632, steps 562.
        assertEquals("é".repeat(629) + "...", query.get("description"));
        assertEquals("ü".repeat(559) + "...", query.get("steps"));

        // With no field left to trim, a too long title is left as it is.
        assertTrue(ReportSender.issueLink("feedback.yml", "t".repeat(8000), Map.of("ideas", " ")).toString().length() > 8000);
        // Nor once every field is down to 50 characters.
        URI longTitle = assertTimeoutPreemptively(Duration.ofSeconds(5),
                () -> ReportSender.issueLink("feedback.yml", "t".repeat(8000), Map.of("ideas", "i".repeat(100))));
        // The field stops at 50 characters, 47 letters plus the dots; the timeout fails the test
        // if the call does not return within five seconds.
        assertEquals("i".repeat(47) + "...", query(longTitle).get("ideas"));
    }

    @Test
    void starsShowTheRating() {
        assertEquals("☆☆☆☆☆ (0/5)", ReportSender.stars(0));
        assertEquals("★★★☆☆ (3/5)", ReportSender.stars(3));
    }
}
