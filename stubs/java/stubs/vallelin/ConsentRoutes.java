package stubs.vallelin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in routes of the io.vallelin consent API (part of {@link ValleLinBackend}).
 * {@code consent/ui-elements} answers the jurisdiction and its recommended UI elements from the
 * location ({@code geo_data}: country and area, else latitude/longitude) and the locale of the
 * request: the EU asks for accept, decline, settings and privacy; California for privacy and
 * do-not-sell; elsewhere accept and privacy; each with a consent text in the locale's language
 * (German or English). {@code consent/update} stores each update under its advertising id and
 * answers 200 with {@code {}}; {@code consent/status} returns the updates stored for that id.
 */
public class ConsentRoutes implements ValleLinBackend.Routes {

    private static final List<String> EU = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES",
            "FI", "FR", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE", "SI", "SK");
    private static final String[] EN = {"Accept", "Decline", "Settings", "Privacy policy", "Do not sell my data",
            "{app} uses your location data with your consent."};
    private static final String[] DE = {"Zustimmen", "Ablehnen", "Einstellungen", "Datenschutz",
            "Meine Daten nicht verkaufen", "{app} nutzt Ihre Standortdaten mit Ihrer Zustimmung."};

    private final Map<String, List<JsonObject>> updates = new HashMap<>();

    @Override
    public synchronized NanoHTTPD.Response answer(ValleLinBackend backend, ValleLinBackend.Request request) {
        if (!"POST".equals(request.method)) {
            return null;
        }
        if (request.path.endsWith("/consent/ui-elements")) {
            JsonObject body = JsonParser.parseString(request.body).getAsJsonObject();
            String locale = body.has("locale") ? body.get("locale").getAsString() : "";
            String jurisdiction = jurisdiction(body.get("geo_data"), locale);
            int[] elements = "EU".equals(jurisdiction) ? new int[]{0, 1, 2, 3, 5}
                    : "US-CA".equals(jurisdiction) ? new int[]{3, 4, 5} : new int[]{0, 3, 5};
            String[] texts = locale.startsWith("de") ? DE : EN;
            JsonObject answer = new JsonObject();
            answer.addProperty("jurisdiction", jurisdiction);
            answer.addProperty("epoch_date", System.currentTimeMillis());
            JsonArray ids = new JsonArray();
            JsonArray metadata = new JsonArray();
            for (int element : elements) {
                ids.add(element);
                JsonObject item = new JsonObject();
                item.addProperty("display_text", texts[element == 5 ? 5 : element]);
                item.addProperty("uri", element == 3 || element == 4 ? backend.baseUrl() + "privacy" : null);
                item.addProperty("ui_element_id", element);
                item.addProperty("ui_element_type_id", element == 5 ? 1 : 0);
                item.addProperty("placeholder", element == 5 ? "{app}" : null);
                item.addProperty("ui_element_metadata_id", ("EU".equals(jurisdiction) ? 100 : "US-CA".equals(jurisdiction) ? 200 : 300) + element);
                metadata.add(item);
            }
            answer.add("ui_element_ids", ids);
            answer.add("recommended_ui_metadata", metadata);
            return ValleLinBackend.json(NanoHTTPD.Response.Status.OK, answer.toString());
        }
        if (request.path.endsWith("/consent/update")) {
            JsonObject update = JsonParser.parseString(request.body).getAsJsonObject();
            updates.computeIfAbsent(update.get("gaid").getAsString(), gaid -> new ArrayList<>()).add(update);
            return ValleLinBackend.json(NanoHTTPD.Response.Status.OK, "{}");
        }
        if (request.path.endsWith("/consent/status")) {
            String gaid = JsonParser.parseString(request.body).getAsJsonObject().get("gaid").getAsString();
            JsonArray statuses = new JsonArray();
            for (JsonObject update : updates.getOrDefault(gaid, new ArrayList<>())) {
                JsonObject status = new JsonObject();
                status.addProperty("jurisdiction", jurisdiction(update.get("geo_data"), update.get("locale").getAsString()));
                status.addProperty("reconsent_required", false);
                status.add("responded_at", update.get("responded_at"));
                status.add("ui_element_ids", update.get("ui_element_ids"));
                status.add("consent_type", update.get("consent_type"));
                statuses.add(status);
            }
            JsonObject answer = new JsonObject();
            answer.add("statuses", statuses);
            return ValleLinBackend.json(NanoHTTPD.Response.Status.OK, answer.toString());
        }
        return null;
    }

    /** "EU", "US-CA", or the country code; from the address, else the coordinates, else the locale. */
    private static String jurisdiction(JsonElement geoData, String locale) {
        JsonObject geo = geoData != null && geoData.isJsonObject() ? geoData.getAsJsonObject() : new JsonObject();
        String country = text(geo, "country_code");
        String area = text(geo, "admin_area");
        if (country == null && geo.has("lat") && geo.has("lng")) {
            double lat = geo.get("lat").getAsDouble();
            double lng = geo.get("lng").getAsDouble();
            if (lat > 32.5 && lat < 42 && lng > -124.5 && lng < -114.1) {
                country = "US";
                area = "California";
            } else if (lat > 35 && lat < 71 && lng > -10.5 && lng < 30) {
                country = "EU";
            }
        }
        if (country == null) {
            int underscore = locale.indexOf('_');
            country = underscore < 0 ? "" : locale.substring(underscore + 1);
        }
        if (EU.contains(country) || "EU".equals(country)) {
            return "EU";
        }
        return "US".equals(country) && ("California".equals(area) || "CA".equals(area)) ? "US-CA" : country;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
