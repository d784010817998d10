/*
 * Keeps the license key, a per-install token and named multiview layouts in one private
 * SharedPreferences file. Layouts are stored as a single JSON array string. savedViews parses that
 * string on every call, and saveView and deleteView read the whole list, change it and write it
 * all back through persistViews.
 */
package dk.melvefen.tv

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Lokal opsætning. gridViews er brugergemte multiview-sammensætninger,
 * gemt lokalt som JSON.
 */
class Prefs(ctx: Context) {
    private val sp: SharedPreferences = ctx.getSharedPreferences("seneca", Context.MODE_PRIVATE)

    var licenseKey: String?
        get() = sp.getString("licenseKey", null)
        set(v) = sp.edit().putString("licenseKey", v).apply()

    // Genereres én gang pr. installation og gemmes derefter.
    val installToken: String
        get() {
            // When the token is missing or blank, the first read creates 32 hex characters (a UUID
            // without dashes) and stores them. Later reads return the stored value.
            var t = sp.getString("installToken", null)
            if (t.isNullOrBlank()) {
                t = UUID.randomUUID().toString().replace("-", "")
                sp.edit().putString("installToken", t).apply()
            }
            return t
        }

    /**
     * Only the license key is removed; the install token and saved views remain.
     */
    fun clear() { sp.edit().remove("licenseKey").apply() }

    fun savedViews(): List<GridView> {
        val s = sp.getString("gridViews", null) ?: return emptyList()
        // Any parse error, such as a missing "ids" key, yields an empty list for all views, and
        // the next save overwrites the stored array.
        return try {
            val arr = JSONArray(s)
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                val ids = o.getJSONArray("ids")
                GridView(o.getString("name"),
                         (0 until ids.length()).map { ids.getString(it) })
            }
        } catch (_: Exception) { emptyList() }
    }

    fun saveView(name: String, ids: List<String>) {
        // The name match ignores case, so saving "Sport" replaces "sport", and the new entry goes
        // to the end.
        persistViews(savedViews().filterNot { it.name.equals(name, true) } + GridView(name, ids))
    }

    fun deleteView(name: String) {
        // This match is case-sensitive, so deleting "sport" leaves "Sport" in place.
        persistViews(savedViews().filterNot { it.name == name })
    }

    private fun persistViews(list: List<GridView>) {
        val arr = JSONArray()
        list.forEach { v ->
            arr.put(JSONObject().put("name", v.name)
                .put("ids", JSONArray(v.ids)))
        }
        sp.edit().putString("gridViews", arr.toString()).apply()
    }
}
