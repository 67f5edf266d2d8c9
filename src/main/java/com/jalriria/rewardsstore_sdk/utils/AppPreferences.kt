/*
 * Keeps the SDK's persisted settings in one private SharedPreferences file and manages files
 * cached under the store's files directory. init must run first, because every property getter and
 * setter goes through the lateinit preferences field and throws before it is set. Only the first
 * init call takes effect. String properties read back an empty string when unset, and the token
 * setters pass values through TokenNormalizer before storing them. The stored ENVIRONMENT value
 * picks the API and web base URLs, and the cache helpers send every path through resolveInCache so
 * reads and writes stay inside the files directory.
 */
package com.jalriria.rewardsstore_sdk.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.jalriria.rewardsstore_sdk.globalstates.StoreManager
import com.jalriria.rewardsstore_sdk.utils.extensions.EMPTY
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

internal class AppPreferences {
 companion object {

  private lateinit var preferences: SharedPreferences
  /**
   * Kept so getContext can hand it out; isInitialized tests this field, which init sets in the
   * same step as preferences.
   */
  private lateinit var context: Context
  private var jsonConverter: Gson? = null

  private const val GAME_METADATA_KEY = "GAME_METADATA_KEY"
  private const val APP_TOKEN_KEY = "APP_TOKEN_KEY"
  private const val TOKEN_KEY = "TOKEN_KEY"
  private const val LOGIN_TOKEN_KEY = "LOGIN_TOKEN_KEY"
  private const val TOKEN_DATE_KEY = "TOKEN_DATE_KEY"
  private const val ANONYMOUS_KEY = "ANONYMOUS_KEY"
  private const val ANONYMOUS_TOKEN_KEY = "ANONYMOUS_TOKEN_KEY"
  private const val ANONYMOUS_LP_KEY = "ANONYMOUS_LP_KEY"
  private const val PUBLIC_IP_KEY = "PUBLIC_IP_KEY"
  private const val USER_CODE_KEY = "USER_CODE_KEY"
  private const val ENVIRONMENT_KEY = "ENVIRONMENT_KEY"
  private const val FIRST_TIME_KEY = "FIRST_TIME_KEY"
  private const val APP_NAME_KEY = "APP_NAME_KEY"

  private const val RANDOM_VALUE_KEY = "RANDOM_VALUE_KEY"
  private const val AUTH_URL_KEY = "AUTH_URL_KEY"
  private const val GAME_ID_KEY = "GAME_ID_KEY"
  private const val TYPE_KEY = "TYPE_KEY"
  private const val SECTION_KEY = "SECTION_KEY"
  private const val ELEMENT_ID_KEY = "ELEMENT_ID_KEY"
  private const val LANGUAGE_KEY = "LANGUAGE_KEY"
  private const val PRELOAD_KEY = "PRELOAD_KEY"
  private const val TEMP_PRELOAD_KEY = "TEMP_PRELOAD_KEY"
  private const val OVERRIDEN_THREAD_NAME_KEY = "OVERRIDEN_THREAD_NAME_KEY"
  private const val FORCE_MAIN_ACTIVITY_KEY = "FORCE_MAIN_ACTIVITY_KEY"

  /**
   * Each property maps to its own key and writes with apply, so later reads in this process see
   * the change at once while the disk write happens in the background.
   */
  var GAME_METADATA: String
    get() = preferences.getString(GAME_METADATA_KEY, "")!!
    set(value) = preferences.edit().putString(GAME_METADATA_KEY, value).apply()

  var APP_TOKEN: String
    get() = preferences.getString(APP_TOKEN_KEY, "")!!
    set(value) = preferences.edit().putString(APP_TOKEN_KEY, value).apply()

  /**
   * Stores the normalized form, so a read may return a different string than the one assigned.
   */
  var TOKEN: String
    get() = preferences.getString(TOKEN_KEY, "")!!
    set(value) {
      val normalizedToken = TokenNormalizer.normalizeToken(value)
      preferences.edit().putString(TOKEN_KEY, normalizedToken as String).apply()
    }

  var LOGIN_TOKEN: String
    get() = preferences.getString(LOGIN_TOKEN_KEY, "")!!
    set(value) {
      val normalizedToken = TokenNormalizer.normalizeToken(value)
      preferences.edit().putString(LOGIN_TOKEN_KEY, normalizedToken as String).apply()
    }

  var TOKEN_DATE: String
    get() = preferences.getString(TOKEN_DATE_KEY, "")!!
    set(value) = preferences.edit().putString(TOKEN_DATE_KEY, value).apply()

  var ANONYMOUS: Boolean
    get() = preferences.getBoolean(ANONYMOUS_KEY, false)
    set(value) = preferences.edit().putBoolean(ANONYMOUS_KEY, value).apply()

  var ANONYMOUS_TOKEN: String
    get() = preferences.getString(ANONYMOUS_TOKEN_KEY, "")!!
    set(value) {
      val normalizedToken = TokenNormalizer.normalizeToken(value)
      preferences.edit().putString(ANONYMOUS_TOKEN_KEY, normalizedToken as String).apply()
    }

  /**
   * Reads 0 when no value is stored, never null, despite the nullable type.
   */
  var ANONYMOUS_LP: Long?
    get() = preferences.getLong(ANONYMOUS_LP_KEY, 0)
    set(value) = preferences.edit().putLong(ANONYMOUS_LP_KEY, value as Long).apply()

  var PUBLIC_IP: String
    get() = preferences.getString(PUBLIC_IP_KEY, "")!!
    set(value) = preferences.edit().putString(PUBLIC_IP_KEY, value).apply()

  var USER_CODE: String
    get() = preferences.getString(USER_CODE_KEY, "")!!
    set(value) = preferences.edit().putString(USER_CODE_KEY, value).apply()

  var ENVIRONMENT: String
    get() = preferences.getString(ENVIRONMENT_KEY, "")!!
    set(value) = preferences.edit().putString(ENVIRONMENT_KEY, value).apply()

  /**
   * Defaults to true, so a fresh install, or a store without this key, reports a first open.
   */
  var FIRST_TIME_OPEN: Boolean
    get() = preferences.getBoolean(FIRST_TIME_KEY, true)
    set(value) = preferences.edit().putBoolean(FIRST_TIME_KEY, value).apply()

  var APP_NAME: String
    get() = preferences.getString(APP_NAME_KEY, "")!!
    set(value) = preferences.edit().putString(APP_NAME_KEY, value).apply()

  var RANDOM_KEY: String
    get() = preferences.getString(RANDOM_VALUE_KEY, "")!!
    set(value) = preferences.edit().putString(RANDOM_VALUE_KEY, value).apply()

  var AUTH_URL: String
    get() = preferences.getString(AUTH_URL_KEY, "")!!
    set(value) = preferences.edit().putString(AUTH_URL_KEY, value).apply()

  var GAME_ID: String
    get() = preferences.getString(GAME_ID_KEY, "")!!
    set(value) = preferences.edit().putString(GAME_ID_KEY, value).apply()

  var TYPE: String
    get() = preferences.getString(TYPE_KEY, "")!!
    set(value) = preferences.edit().putString(TYPE_KEY, value).apply()

  var SECTION: String
    get() = preferences.getString(SECTION_KEY, String.EMPTY)!!
    set(value) = preferences.edit().putString(SECTION_KEY, value).apply()

  var ELEMENT_ID: String
    get() = preferences.getString(ELEMENT_ID_KEY, String.EMPTY)!!
    set(value) = preferences.edit().putString(ELEMENT_ID_KEY, value).apply()

  var LANGUAGE: String
    get() = preferences.getString(LANGUAGE_KEY, String.EMPTY)!!
    set(value) = preferences.edit().putString(LANGUAGE_KEY, value).apply()

  var PRELOAD: Boolean
    get() = preferences.getBoolean(PRELOAD_KEY, false)
    set(value) = preferences.edit().putBoolean(PRELOAD_KEY, value).apply()

  var TEMP_PRELOAD: Boolean
    get() = preferences.getBoolean(TEMP_PRELOAD_KEY, false)
    set(value) = preferences.edit().putBoolean(TEMP_PRELOAD_KEY, value).apply()

  var OVERRIDEN_THREAD_NAME: String?
    get() = preferences.getString(OVERRIDEN_THREAD_NAME_KEY, String.EMPTY)!!
    set(value) = preferences.edit().putString(OVERRIDEN_THREAD_NAME_KEY, value as String).apply()

  var FORCE_LOAD_ON_MAIN: Boolean
    get() = preferences.getBoolean(FORCE_MAIN_ACTIVITY_KEY, false)
    set(value) = preferences.edit().putBoolean(FORCE_MAIN_ACTIVITY_KEY, value).apply()

  private val VAL_URL_DEV = "https://api-dev.store-api.example/"
  private val VAL_URL_STG = "https://api-stg.store-api.example/"
  private val VAL_URL_PRD = "https://api-prd.store-api.example/"

  fun getBaseUrl(): String {
    // The system property "tetris.api.url" points the SDK at the stand-in server; unset, these URLs stand.
    System.getProperty("tetris.api.url")?.let { return it }
    // Any ENVIRONMENT that matches none of the three values, including the empty default, falls
    // through to the production URL.
    if (ENVIRONMENT == EnvironmentType.DEV.value) return VAL_URL_DEV
    if (ENVIRONMENT == EnvironmentType.STG.value) return VAL_URL_STG
    if (ENVIRONMENT == EnvironmentType.PRD.value) return VAL_URL_PRD

    return VAL_URL_PRD
  }

  fun getContext() = context

  /**
   * The environment name itself is the preference key, so these per-environment tokens sit beside
   * the fixed keys above and are also wiped by clearAll.
   */
  fun getTokenForEnvironment(environment: String): String {
    return preferences.getString(environment, "")!!
  }

  /**
   * Prefers the signed-in token and falls back to the anonymous one only when TOKEN is empty; if
   * both are empty the result is an empty string.
   */
  fun getTokenInvariant(): String = if (TOKEN.isEmpty()) ANONYMOUS_TOKEN else TOKEN

  fun setTokenForEnvironment(environment: String, value: String) {
    return preferences.edit().putString(environment, value).apply()
  }

  /**
   * The date key is the environment name with Date appended; for example, environment x keeps its
   * date under xDate.
   */
  fun getTokenDateForEnvironment(environment: String): String {
    return preferences.getString("${environment}Date", "")!!
  }

  fun setTokenDateForEnvironment(environment: String, value: String) {
    return preferences.edit().putString("${environment}Date", value).apply()
  }

  private const val VAL_WEB_DEV = "https://web-dev.store-web.example/"
  private const val VAL_WEB_STG = "https://web-stg.store-web.example/"
  private const val VAL_WEB_PRD = "https://web.store-web.example/"
  val activeWebUrl: String
    get() {
      if (ENVIRONMENT == EnvironmentType.DEV.value) return VAL_WEB_DEV
      if (ENVIRONMENT == EnvironmentType.STG.value) return VAL_WEB_STG
      if (ENVIRONMENT == EnvironmentType.PRD.value) return VAL_WEB_PRD

      // Unlike getBaseUrl, an unknown or unset environment yields an empty string here, and the
      // system property is not consulted.
      return String.EMPTY
    }

  private const val WEB_CACHE_KEY = "WEB_CACHE_KEY"

  fun init(ctx: Context) {
    // The guard checks preferences, so repeat calls keep the first Context and Gson instead of
    // replacing them.
    if (this::preferences.isInitialized.not()) {
      this.context = ctx
      this.jsonConverter = Gson()
      this.preferences = ctx.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
    }
  }

  fun clearAll() {
    //Delete Cached files
    deleteDirectory(File(StoreManager.getInstance().filesDirectory))

    // The flag is read before the clear and written back after it, so FIRST_TIME_OPEN survives the
    // wipe while every other key, including the per-environment tokens, is removed.
    val isFirstTime = FIRST_TIME_OPEN
    preferences.edit().clear().apply()
    FIRST_TIME_OPEN = isFirstTime
  }

  /**
   * Walks the tree depth first and deletes each file it finds; a null listFiles result, as for a
   * missing directory, is skipped.
   */
  private fun deleteDirectory( directory : File) {
    val entries = directory.listFiles()
    entries?.forEach {
      if (it.isDirectory) deleteDirectory(it) else it.delete()
    }
  }

  /**
   * Reads the whole stream into memory as bytes and closes the stream before resolving the target
   * path.
   */
  @Throws(IOException::class)
  fun writeToCacheFiles(relativePath: String, stream: InputStream) {

    // The content is kept as raw bytes, so line separators and binary data are preserved
    val content = stream.use { it.readBytes() }
    val filePath = File(StoreManager.getInstance().filesDirectory)
    // Throws IOException when the path resolves outside the cache directory, by which point the
    // stream has already been consumed.
    val file = resolveInCache(filePath, relativePath)
      ?: throw IOException("Invalid cache path: $relativePath")

    // writeBytes does not create folders, so missing parents are made first; an existing file is
    // overwritten.
    if (!file.exists()) file.parentFile?.mkdirs()

    file.writeBytes(content)
  }

  @Throws(IOException::class)
  fun writeToCacheFiles(relativePath: String, content: String) {

    val filePath = File(StoreManager.getInstance().filesDirectory)
    val file = resolveInCache(filePath, relativePath)
      ?: throw IOException("Invalid cache path: $relativePath")

    if (!file.exists()) file.parentFile?.mkdirs()

    // Writes with Kotlin's default UTF-8 charset and replaces any existing content.
    file.writeText(content)
  }

  fun existsInCache(relativePath: String): Boolean{
    // Paths that resolve outside the cache report false instead of throwing.
    return resolveInCache(File(StoreManager.getInstance().filesDirectory), relativePath)?.exists() ?: false
  }

  private fun resolveInCache(base: File, relativePath: String): File? {
    // Canonical forms resolve dot segments and symbolic links on both sides, so the containment
    // test compares real locations.
    val basePath = File(base, "").canonicalFile.path
    // The path "/" maps to index.html, so the site root is a file rather than the cache directory
    // itself.
    val file = File(base, if (relativePath == "/") "index.html" else relativePath).canonicalFile
    // The trailing separator keeps sibling folders out: with base /data/files, ../files2/a
    // resolves to /data/files2/a, which starts with /data/files but not /data/files/, so null is
    // returned.
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    // An empty relative path resolves to the base itself and passes the equality test.
    return if (file.path == basePath || file.path.startsWith(prefix)) file else null
  }

  @Throws(FileNotFoundException::class)
  fun getFromCacheFiles(relativePath: String): InputStream {
    val filePath = File(StoreManager.getInstance().filesDirectory)
    val file = resolveInCache(filePath, relativePath) ?: throw FileNotFoundException(relativePath)
    // The caller owns the returned stream and must close it; a path inside the cache that does not
    // exist also throws FileNotFoundException, from inputStream.
    return file.inputStream()
  }

  /**
   * True once init has run, since context is set only there.
   */
  val isInitialized: Boolean
    get() = this::context.isInitialized
 }
}
