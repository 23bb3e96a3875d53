// Stand-in for the app's server (part of StubServer): the accounts and content it serves, loaded
// from stubs/server/seed.json (or the file named by the system property stub.server.seed), whose
// lists run newest first.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Loads the seed JSON once, in the constructor, into in-memory lists that StubServer reads and
 * changes directly: accounts become Account objects through Gson, and each content list keeps its
 * JsonObjects in seed order. find returns the first account whose phone, token or, for any other
 * field name, WeChat code equals a non-empty value. login gives an account a fresh random token.
 * sms logs each code, and lastSms reads back the latest one for a phone.
 */
public class Store {

    /** An account as kept in memory; tests may change its fields. */
    public static class Account {
        public String userId, phone, password, token, wx_code, nick, logo, shop_name, shop_image, shop_id, position, valid_time;
        public int sex;
        // Never read from the seed: every account is unpaid unless a test sets it.
        public transient boolean is_vip;
        // What the account opened, newest first, as "type:id" (type audio, link or new).
        public final transient List<String> history = new ArrayList<>();
    }

    final File imageDir;
    final List<Account> accounts;
    final List<JsonObject> audios = new ArrayList<>(), links = new ArrayList<>(), posters = new ArrayList<>(), templates = new ArrayList<>();
    final List<String> titleImages = new ArrayList<>();
    final JsonObject versions;
    final int flag;
    final List<String> smsLog = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Store() throws IOException {
        File seed = new File(System.getProperty("stub.server.seed", "stubs/server/seed.json"));
        imageDir = new File(seed.getAbsoluteFile().getParentFile(), "images");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        accounts = new ArrayList<>(Arrays.asList(new Gson().fromJson(root.get("accounts"), Account[].class)));
        add(audios, root.getAsJsonArray("audios"));
        add(links, root.getAsJsonArray("links"));
        add(posters, root.getAsJsonArray("posters"));
        add(templates, root.getAsJsonArray("templates"));
        for (JsonElement e : root.getAsJsonArray("title_images")) {
            titleImages.add(e.getAsString());
        }
        versions = root.getAsJsonObject("versions");
        flag = root.get("flag").getAsInt();
    }

    private static void add(List<JsonObject> to, JsonArray from) {
        for (JsonElement e : from) {
            to.add(e.getAsJsonObject());
        }
    }

    Account find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            String v = "phone".equals(field) ? a.phone : "token".equals(field) ? a.token : a.wx_code;
            if (value.equals(v)) {
                return a;
            }
        }
        return null;
    }

    Account newWeChatAccount(String code) {
        Account a = new Account();
        int max = 1000;
        for (Account o : accounts) {
            max = Math.max(max, Integer.parseInt(o.userId));
        }
        a.userId = String.valueOf(max + 1);
        a.wx_code = code;
        a.nick = "微信用户";
        accounts.add(a);
        return a;
    }

    String login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        return a.token;
    }

    JsonObject item(List<JsonObject> list, String id) {
        for (JsonObject o : list) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    void sms(String phone, String code) {
        String line = "sms " + phone + " " + code;
        smsLog.add(line);
        System.out.println(line);
    }

    String lastSms(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) {
            String[] p = smsLog.get(i).split(" ");
            if (p[1].equals(phone)) {
                return p[2];
            }
        }
        return null;
    }
}
