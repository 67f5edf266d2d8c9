// Stand-in for the rewards store API (authentication, loyalty, myVIP, feature flags, BI) and the
// public-IP lookups (ipify, my-ip.io), served by ApiServer. A login JWT is exchanged for a session
// token that the other endpoints check; the players' points, tiers and each game's feature flags
// are plain data that a caller may set.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StoreRoutes {
    private static final String DEFAULT_FEATURES = "{\"loyaltyLogin\":true,\"brazeBlocker\":false,\"orientation\":null}";
    private static final Map<String, JsonObject> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Double> LOYALTY = new ConcurrentHashMap<>();
    private static final Map<String, int[]> MY_VIP = new ConcurrentHashMap<>();
    private static final Map<String, String> FEATURES = new ConcurrentHashMap<>();

    private StoreRoutes() {}

    public static void setLoyalty(String playerId, double points) {
        LOYALTY.put(playerId, points);
    }

    public static void setMyVip(String playerId, int tier, int durationDays) {
        MY_VIP.put(playerId, new int[] {tier, durationDays});
    }

    public static void setFeatures(String partnerAppId, String json) {
        FEATURES.put(partnerAppId, json);
    }

    static void register() {
        // The PlayLink SDK asks the same endpoint for a session cookie; the store asks for no cookie.
        ApiServer.route("/api/authentication/v2", request -> "setCookie=false".equals(request.query)
                ? authenticate(request) : PlayLinkRoutes.authenticate(request));
        ApiServer.route("/rewards/loyalty", request -> withSession(request, player ->
                "{\"Loyalty\":" + LOYALTY.getOrDefault(player.get("playerId").getAsString(), 0.0) + "}"));
        ApiServer.route("/myvip/currentstatus", request -> withSession(request, player -> {
            int[] vip = MY_VIP.getOrDefault(player.get("playerId").getAsString(), new int[] {0, 0});
            return "{\"Status\":{\"Tier\":" + vip[0] + ",\"DurationDays\":" + vip[1] + "}}";
        }));
        ApiServer.route("/abstractions/api/features/", request -> {
            String appId = request.path.substring("/abstractions/api/features/".length());
            return withSession(request, player -> appId.equals(player.get("partnerApplicationId").getAsString())
                    ? FEATURES.getOrDefault(appId, DEFAULT_FEATURES) : null);
        });
        // The store sends its session as a bearer token, the PlayLink SDK as a cookie.
        ApiServer.route("/bi/api/PlaylinkClientBI/Client", request -> bearer(request) != null
                ? withSession(request, player -> "") : PlayLinkRoutes.clientBi(request));
        ApiServer.route("/ipify/", request -> "format=json".equals(request.query)
                ? ApiServer.Response.json("{\"ip\":\"" + callerAddress(request) + "\"}")
                : new ApiServer.Response(200, callerAddress(request)));
        ApiServer.route("/myip/ip.json", request ->
                ApiServer.Response.json("{\"success\":true,\"ip\":\"" + callerAddress(request) + "\",\"type\":\"IPv4\"}"));
    }

    /** Exchanges a login JWT that names a game and has not expired for a session token. */
    private static ApiServer.Response authenticate(ApiServer.Request request) {
        JsonObject login = payload(bearer(request));
        if (login == null || !login.has("partnerApplicationId") || !login.has("exp")
                || login.get("exp").getAsLong() * 1000 <= System.currentTimeMillis()) {
            return new ApiServer.Response(401, "{\"error\":\"invalid or expired token\"}");
        }
        JsonObject session = new JsonObject();
        for (String key : new String[] {"playerId", "supportCode", "partnerApplicationId", "identityProvider"}) {
            session.addProperty(key, login.has(key) ? login.get(key).getAsString() : "");
        }
        String token = encode("{\"alg\":\"none\"}") + "." + encode(session.toString()) + "." + UUID.randomUUID();
        SESSIONS.put(token, session);
        return ApiServer.Response.json("{\"sessionJwt\":\"" + token + "\",\"playerId\":\""
                + session.get("playerId").getAsString() + "\"}");
    }

    private interface SessionAnswer {
        String answer(JsonObject session);
    }

    /** 401 unless the bearer token is a session this server gave out; 403 when the answer is null. */
    private static ApiServer.Response withSession(ApiServer.Request request, SessionAnswer answer) {
        String token = bearer(request);
        JsonObject session = token == null ? null : SESSIONS.get(token);
        if (session == null) {
            return new ApiServer.Response(401, "{\"ErrorMessage\":\"invalid session\"}");
        }
        String body = answer.answer(session);
        return body == null ? new ApiServer.Response(403, "{\"ErrorMessage\":\"forbidden\"}") : ApiServer.Response.json(body);
    }

    private static String bearer(ApiServer.Request request) {
        String header = request.headers.getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
    }

    private static JsonObject payload(String jwt) {
        String[] parts = jwt == null ? new String[0] : jwt.split("\\.");
        try {
            return parts.length < 2 ? null : JsonParser.parseString(
                    new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** The server listens on loopback only, so the caller's address is the host it reached. */
    private static String callerAddress(ApiServer.Request request) {
        String host = request.headers.getFirst("Host");
        return host == null ? "127.0.0.1" : host.substring(0, host.lastIndexOf(':') < 0 ? host.length() : host.lastIndexOf(':'));
    }
}
