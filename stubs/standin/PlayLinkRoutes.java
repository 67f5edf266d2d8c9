// Stand-in for the PlayLink API and its ingestion host (servers that can't be had), on ApiServer:
// the endpoints that activation, sign-in with a token, BI, coupons and the version check call. A
// session starts when a token is accepted: its cookie carries the token's claims, and the BI,
// feature flag, coupon and user-service endpoints answer only within a session this server started.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PlayLinkRoutes {
    static final String SESSION_COOKIE = "PlayLinkSession";
    // The identities an accepted token may carry, under the names the SDK reads them by.
    private static final String[] IDENTITY_CLAIMS = {"facebookId", "appleId", "googleId", "jalriRiaGuestId", "email",
            "phoneNumber", "playerId", "supportCode", "psUserIdentityTypeIOSAdvertiserId", "psUserIdentityTypeJalriria"};
    private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();

    private PlayLinkRoutes() {}

    public static void register() {
        ApiServer.route("/api/authentication/v2", PlayLinkRoutes::authenticate);
        ApiServer.route("/api/authentication/logout", PlayLinkRoutes::logout);
        ApiServer.route("/bi/api/PlaylinkClientBI/Activation", PlayLinkRoutes::acceptJson);
        ApiServer.route("/bi/api/PlaylinkClientBI/Client", PlayLinkRoutes::clientBi);
        ApiServer.route("/user/", request -> inSession(request) ? acceptJson(request) : unauthorized());
        ApiServer.route("/featureflags/sdkevents/filters", request -> inSession(request)
                ? ApiServer.Response.json("{\"excludeAll\":false,\"exclude\":[],\"excludeUserAttribute\":[],"
                        + "\"excludeUserAttributeChangeEvent\":[],\"excludeShouldUploadEvent\":[]}")
                : unauthorized());
        // No script file has been released here for any platform.
        ApiServer.route("/apk/data/check/", request -> new ApiServer.Response(404,
                "{\"error\":\"nothing released as " + request.path.substring("/apk/data/check/".length()) + "\"}"));
        registerCouponsAndVersions();
    }

    // Coupons and released app versions are plain data a caller may set; a player redeems a coupon once.
    private static final Map<String, JsonObject> COUPONS = new ConcurrentHashMap<>();
    private static final Set<String> REDEMPTIONS = ConcurrentHashMap.newKeySet();
    private static final Map<String, JsonObject> RELEASES = new ConcurrentHashMap<>();

    public static void setCoupon(String couponId, String couponName, String rewardsInfoJson) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("couponId", couponId);
        coupon.addProperty("couponName", couponName);
        coupon.add("rewardsInfo", JsonParser.parseString(rewardsInfoJson));
        COUPONS.put(couponId, coupon);
    }

    public static void setRelease(String platform, String bundleId, String versionNumber, String url) {
        JsonObject release = new JsonObject();
        release.addProperty("platform", platform);
        release.addProperty("bundleId", bundleId);
        release.addProperty("versionNumber", versionNumber);
        release.addProperty("url", url);
        RELEASES.put(platform + "/" + bundleId, release);
    }

    private static void registerCouponsAndVersions() {
        // GET checks a coupon, POST redeems it for the session's player.
        ApiServer.route("/coupons/redeem/", request -> {
            String couponId = request.path.substring("/coupons/redeem/".length());
            JsonObject claims = inSession(request) ? claimsOf(sessionOf(request)) : null;
            if (claims == null) {
                return unauthorized();
            }
            JsonObject coupon = COUPONS.get(couponId);
            if (coupon == null) {
                return new ApiServer.Response(404, "{\"errorCode\":4114,\"error\":\"no coupon " + couponId + "\"}");
            }
            JsonObject answer = coupon.deepCopy();
            if ("POST".equals(request.method)) {
                String player = claims.has("playerId") ? claims.get("playerId").getAsString() : "";
                if (!REDEMPTIONS.add(player + "/" + couponId)) {
                    return new ApiServer.Response(409, "{\"errorCode\":4105,\"error\":\"" + couponId + " already redeemed by " + player + "\"}");
                }
                answer.addProperty("redemptionSuccessful", true);
            }
            return ApiServer.Response.json(answer.toString());
        });
        // apk/versions/{platform}/{bundleId}/{versionNumber}: the latest release of that bundle.
        ApiServer.route("/apk/versions/", request -> {
            String[] parts = request.path.substring("/apk/versions/".length()).split("/");
            JsonObject release = parts.length == 3 ? RELEASES.get(parts[0] + "/" + parts[1]) : null;
            return release == null ? new ApiServer.Response(404, "{\"error\":\"nothing released for " + String.join("/", parts) + "\"}")
                    : ApiServer.Response.json(release.toString());
        });
    }

    static ApiServer.Response clientBi(ApiServer.Request request) {
        return inSession(request) ? acceptJson(request) : unauthorized();
    }

    /** A "Bearer" token whose claims parse and whose "exp" (if any) is not past starts a session. */
    static ApiServer.Response authenticate(ApiServer.Request request) {
        String authorization = request.headers.getFirst("Authorization");
        JsonObject claims = authorization != null && authorization.startsWith("Bearer ") ? claimsOf(authorization.substring(7)) : null;
        if (claims == null) {
            return unauthorized();
        }
        if (claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) {
            return new ApiServer.Response(401, "{\"error\":\"token expired\"}");
        }
        JsonObject identities = new JsonObject();
        for (String name : IDENTITY_CLAIMS) {
            if (claims.has(name)) {
                identities.add(name, claims.get(name));
            }
        }
        JsonObject sessionClaims = claims.deepCopy();
        sessionClaims.addProperty("sid", UUID.randomUUID().toString());
        String session = base64Url("{\"alg\":\"none\"}") + "." + base64Url(sessionClaims.toString()) + ".";
        SESSIONS.add(session);
        return ApiServer.Response.json(identities.toString()).header("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
    }

    private static ApiServer.Response logout(ApiServer.Request request) {
        String session = sessionOf(request);
        if (session == null || !SESSIONS.remove(session)) {
            return unauthorized();
        }
        return new ApiServer.Response(200, "").header("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0");
    }

    private static ApiServer.Response acceptJson(ApiServer.Request request) {
        try {
            JsonParser.parseString(request.body).getAsJsonObject();
            return new ApiServer.Response(200, "");
        } catch (RuntimeException e) {
            return new ApiServer.Response(400, "{\"error\":\"body is not a JSON object\"}");
        }
    }

    private static boolean inSession(ApiServer.Request request) {
        String session = sessionOf(request);
        return session != null && SESSIONS.contains(session);
    }

    private static String sessionOf(ApiServer.Request request) {
        String cookies = request.headers.getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String trimmed = cookie.trim();
                if (trimmed.startsWith(SESSION_COOKIE + "=")) {
                    return trimmed.substring(SESSION_COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    private static JsonObject claimsOf(String token) {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            JsonElement claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return claims.isJsonObject() ? claims.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String base64Url(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static ApiServer.Response unauthorized() {
        return new ApiServer.Response(401, "{\"error\":\"no session\"}");
    }
}
