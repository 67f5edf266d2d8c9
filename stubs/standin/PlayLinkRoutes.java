// Stand-in for the PlayLink API and its ingestion host (servers that can't be had), on ApiServer:
// the endpoints that activation, sign-in with a token, BI, the email identity service (codes mailed
// to an address, signed identity tokens), cross promo, coupons and the version check call. A session
// starts when a token is accepted: its cookie carries the token's claims, and the BI, feature flag,
// coupon and user-service endpoints answer only within a session this server started.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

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
        ApiServer.route("/bi/api/PlaylinkClientBI/Client", PlayLinkRoutes::biClient);
        ApiServer.route("/user/", request -> inSession(request) ? acceptJson(request) : unauthorized());
        ApiServer.route("/featureflags/sdkevents/filters", request -> inSession(request)
                ? ApiServer.Response.json("{\"excludeAll\":false,\"exclude\":[],\"excludeUserAttribute\":[],"
                        + "\"excludeUserAttributeChangeEvent\":[],\"excludeShouldUploadEvent\":[]}")
                : unauthorized());
        // No script file has been released here for any platform.
        ApiServer.route("/apk/data/check/", request -> new ApiServer.Response(404,
                "{\"error\":\"nothing released as " + request.path.substring("/apk/data/check/".length()) + "\"}"));
        registerIdentity();
        registerCrossPromo();
        registerCouponsAndVersions();
    }

    // The identity service: a one-time code mailed to an address is exchanged for a signed token
    // (HS256, this server's key), which checkToken accepts until it expires.
    private static final String IDENTITY_PATH = "/identity/user/";
    private static final Map<String, String> CODES_SENT = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] TOKEN_KEY = new byte[32];
    private static volatile long sTokenLifetimeSeconds = 3600;

    static {
        RANDOM.nextBytes(TOKEN_KEY);
    }

    /** The last code mailed to the address (what its owner would read), or null. */
    public static String codeSentTo(String email) {
        return CODES_SENT.get(email);
    }

    /** How long tokens issued from now on stay valid; negative issues them already expired. */
    public static void setIdentityTokenLifetime(long seconds) {
        sTokenLifetimeSeconds = seconds;
    }

    private static void registerIdentity() {
        ApiServer.route(IDENTITY_PATH, request -> {
            String email = request.path.substring(IDENTITY_PATH.length());
            if ("HEAD".equals(request.method) && "checkToken".equals(email)) {
                String authorization = request.headers.getFirst("Authorization");
                return new ApiServer.Response(authorization != null && authorization.startsWith("Bearer ")
                        && isValidIdentityToken(authorization.substring(7)) ? 200 : 401, "");
            }
            if (!email.matches("[^@/\\s]+@[^@/\\s]+\\.[^@/\\s]+")) {
                return new ApiServer.Response(400, "{\"error\":\"invalid email\"}");
            }
            if ("POST".equals(request.method)) {
                CODES_SENT.put(email, String.format("%05d", RANDOM.nextInt(100000)));
                return new ApiServer.Response(200, "");
            }
            if ("PUT".equals(request.method)) {
                String code = queryParameter(request, "otp_code");
                if (code == null || code.isEmpty()) {
                    return new ApiServer.Response(400, "{\"error\":\"otp_code missing\"}");
                }
                if (!code.equals(CODES_SENT.get(email)) || queryParameter(request, "application_id") == null) {
                    return new ApiServer.Response(403, "{\"error\":\"code, email and application do not match\"}");
                }
                CODES_SENT.remove(email);
                return ApiServer.Response.json("{\"token\":\"" + identityToken(email, queryParameter(request, "application_id")) + "\"}");
            }
            return new ApiServer.Response(405, "{\"error\":\"method not allowed\"}");
        });
    }

    private static String identityToken(String email, String applicationId) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("userId", UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString());
        claims.addProperty("email", email);
        claims.addProperty("identityProvider", "email");
        claims.addProperty("partnerApplicationId", applicationId);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + sTokenLifetimeSeconds);
        String signed = base64Url("{\"alg\":\"HS256\",\"typ\":\"JWT\",\"kid\":\"standin\"}") + "." + base64Url(claims.toString());
        return signed + "." + signature(signed);
    }

    private static boolean isValidIdentityToken(String token) {
        int lastDot = token.lastIndexOf('.');
        JsonObject claims = claimsOf(token);
        return lastDot > 0 && claims != null && claims.has("exp")
                && signature(token.substring(0, lastDot)).equals(token.substring(lastDot + 1))
                && claims.get("exp").getAsLong() >= System.currentTimeMillis() / 1000;
    }

    private static String signature(String signed) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(TOKEN_KEY, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String queryParameter(ApiServer.Request request, String name) {
        if (request.query != null) {
            for (String pair : request.query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    /** Platforms with a live cross promo campaign (plain data a test may change). */
    public static final Set<String> XPROMO_PLATFORMS = ConcurrentHashMap.newKeySet();
    /** Cross promo coupons owed to each player, by player id (plain data; a game stores them too). */
    public static final Map<String, Set<String>> XPROMO_REWARDS = new ConcurrentHashMap<>();

    /**
     * Cross promo: a platform with a campaign gets a placement whose template page carries the
     * segmentation sent; rewards are stored for a player, read back in that player's session
     * (none is a 404) and deleted.
     */
    private static void registerCrossPromo() {
        XPROMO_PLATFORMS.add("android");
        ApiServer.route("/xpromo/placements", request -> {
            Map<String, String> query = queryOf(request.query);
            JsonArray value = new JsonArray();
            String platform = query.get("platform");
            if (platform != null && XPROMO_PLATFORMS.contains(platform)) {
                JsonObject placement = new JsonObject();
                placement.addProperty("name", "xpromo-" + platform);
                placement.addProperty("template_url", System.getProperty(ApiServer.URL_PROPERTY) + "xpromo/template/"
                        + platform + "?" + request.query);
                value.add(placement);
            }
            JsonObject answer = new JsonObject();
            answer.add("value", value);
            return ApiServer.Response.json(answer.toString());
        });
        ApiServer.route("/xpromo/rewards", request -> {
            if (!inSession(request)) {
                return unauthorized();
            }
            if (request.method.equals("POST")) {
                JsonObject reward = JsonParser.parseString(request.body).getAsJsonObject();
                XPROMO_REWARDS.computeIfAbsent(reward.get("playerId").getAsString(), id -> new CopyOnWriteArraySet<>())
                        .add(reward.get("couponId").getAsString());
                return new ApiServer.Response(201, "");
            }
            if (request.method.equals("DELETE")) {
                return XPROMO_REWARDS.remove(request.path.substring("/xpromo/rewards/".length())) != null
                        ? new ApiServer.Response(200, "") : new ApiServer.Response(404, "{\"error\":\"no rewards\"}");
            }
            JsonElement playerId = claimsOf(sessionOf(request)).get("playerId");
            Set<String> coupons = playerId == null ? null : XPROMO_REWARDS.get(playerId.getAsString());
            if (coupons == null || coupons.isEmpty()) {
                return new ApiServer.Response(404, "{\"error\":\"no rewards\"}");
            }
            JsonArray list = new JsonArray();
            for (String coupon : coupons) {
                JsonObject entry = new JsonObject();
                entry.add("id", playerId);
                entry.addProperty("coupon_id", coupon);
                list.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("coupons", list);
            return ApiServer.Response.json(answer.toString());
        });
    }

    private static Map<String, String> queryOf(String query) {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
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

    static ApiServer.Response biClient(ApiServer.Request request) {
        return inSession(request) ? acceptJson(request) : unauthorized();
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
