package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.okDatas;

/**
 * Part of the server stand-in: the calls made at start (start image, self-update check, hot-fix query).
 * Seed stubs/server/seed/start.json: "startImages" (file names are served under files/), "latestVersion", and
 * "hotfix" (a patch on offer, absent by default; a test may add one to seed("start")).
 */
public final class StartApi {

    private StartApi() {
    }

    public static void register(final StubServer s) {
        s.on("/O2oStore/getStartImage", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seed("start").getAsJsonArray("startImages")) {
                JsonObject img = e.getAsJsonObject().deepCopy();
                img.addProperty("imageUrl", s.fileUrl(img.get("imageUrl").getAsString()));
                if (!img.get("url").getAsString().isEmpty()) img.addProperty("url", s.fileUrl(img.get("url").getAsString()));
                list.add(img);
            }
            JsonObject datas = new JsonObject();
            datas.add("recommendList", list);
            return okDatas(datas);
        });
        s.on("api.com.o2o.other.checkVersion", c -> {
            String current = c.param("lvversion");
            if (current == null) return error(-1, "缺少版本号");
            JsonObject latest = s.seed("start").getAsJsonObject("latestVersion");
            JsonObject data = new JsonObject();
            data.addProperty("version", latest.get("version").getAsString());
            data.addProperty("updateUrl", s.fileUrl(latest.get("file").getAsString()));
            data.addProperty("hasNewVersion", compareVersions(latest.get("version").getAsString(), current) > 0);
            data.addProperty("forceUpdate", latest.get("forceUpdate").getAsBoolean());
            data.addProperty("title", latest.get("title").getAsString());
            data.addProperty("content", latest.get("content").getAsString());
            return ok(data);
        });
        s.on("api.com.o2o.other.getHotfix", c -> {
            JsonElement patch = s.seed("start").get("hotfix");
            boolean offered = patch != null && !patch.isJsonNull();
            JsonObject out = ok(offered ? patch : null);
            out.addProperty("hasValue", offered);
            return out;
        });
        s.noPermissionCheck.add("/O2oStore/getStartImage");
        s.noPermissionCheck.add("api.com.o2o.other.checkVersion");
        s.noPermissionCheck.add("api.com.o2o.other.getHotfix");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
