/*
 * Stand-in for the app's own web backend (not the real server), written from the app's callers
 * (the Webservice methods of Splash, Login, MainActivity, EarnReward, ... and how they read each
 * JSON answer). Holds users, balances, credit history, redeems and support reports in memory;
 * settings and fixed lists come from one data file (see backend-data.properties). Every answer is
 * computed from what was stored and asked. One lock (this object) serialises all requests.
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import static backend.BackendServer.obj;

final class BackendState {
    /** Where each offer wall's credit comes from, named in the credit history. */
    private static final Map<String, String> WALLS = new HashMap<String, String>();
    static {
        WALLS.put("addNativeXCredit", "NativeX Offerwall");
        WALLS.put("addSuperReewardCredit", "SuperRewards Offerwall");
        WALLS.put("addSuperSonicCredit", "SuperSonic Offerwall");
        WALLS.put("addAdxmiCredit", "Adxmi Offerwall");
        WALLS.put("addWhitemobiCredit", "Whitemobi Offerwall");
        WALLS.put("Trialpay", "TrialPay Offerwall");
    }
    private static final Set<String> NO_USER = new HashSet<String>(Arrays.asList("register", "getReedemCriteria",
            "getCustomOfferWallList", "getShoppingOfferList", "getFaq", "getTerms", "getAssistance"));
    private static final Set<String> WITH_USER = new HashSet<String>(Arrays.asList("getSpecificUserCommonDetails",
            "addCreditForUser", "addSharingCredit", "addSurpriseCreditForUser", "parentCodeVerification",
            "changeUserCountry", "userProfileUpdate", "paytmReedemRequest", "paypalReedemRequest",
            "getReedemHistory", "getCreditHistory", "getVcmHistory", "getInvitedFriends", "userReportForSupport"));
    static { WITH_USER.addAll(WALLS.keySet()); }

    private static final String PARENT = "Parent Code Verification", SURPRISE = "SurpriseOffer", PROFILE = "ProfileUpdate";
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    // ---- from the data file ----
    private String apiKey, terms, assistance;
    private final Map<String, String> common = new TreeMap<String, String>();
    private TreeMap<Integer, String[]> tags, criteria, offers, shops, vcm, faq;
    private final Map<String, String> blocked = new HashMap<String, String>(); // lower-case email -> message

    // ---- in memory ----
    private final Map<String, User> users = new LinkedHashMap<String, User>(); // by user_id
    private final Map<String, User> byEmail = new HashMap<String, User>();    // by lower-case email
    private final List<String[]> reports = new ArrayList<String[]>();           // user_id, subject, message, time
    private int redeemSeq;
    private final SecureRandom random = new SecureRandom();

    private static final class User {
        String id, email, code, parentCode = "", name, lastName, country = "0", token, lastUpdate;
        String deviceId, androidId, manufacturer, model, androidVersion, releaseInfo;
        long total, redeemed;
        String dailyDay = "";
        final String[] videoDay = {"", "", "", "", ""};
        final int[] videoCount = new int[5];
        boolean profileUpdated, rated, surprised;
        final List<String[]> credits = new ArrayList<String[]>();            // tag name, points, time
        final List<Map<String, Object>> redeems = new ArrayList<Map<String, Object>>();
    }

    // ------------------------------------------------------------------ data file

    static BackendState load(String file) throws IOException {
        Properties p = new Properties();
        Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try { p.load(r); } finally { r.close(); }
        BackendState s = new BackendState();
        s.apiKey = p.getProperty("api_key").trim();
        s.terms = p.getProperty("terms").trim();
        s.assistance = p.getProperty("assistance").trim();
        for (String k : p.stringPropertyNames()) if (k.startsWith("common.")) s.common.put(k.substring(7), p.getProperty(k).trim());
        s.tags = rows(p, "tag", 2);
        s.criteria = rows(p, "criteria", 3);
        s.offers = rows(p, "offer", 9);
        s.shops = rows(p, "shop", 3);
        s.vcm = rows(p, "vcm", 7);
        s.faq = rows(p, "faq", 2);
        for (String[] b : rows(p, "blocked", 2).values()) s.blocked.put(b[0].toLowerCase(), b[1]);
        return s;
    }

    /** Keys prefix.N (N an integer id) whose values are n fields separated by '|', sorted by N. */
    private static TreeMap<Integer, String[]> rows(Properties p, String prefix, int n) {
        TreeMap<Integer, String[]> m = new TreeMap<Integer, String[]>();
        for (String k : p.stringPropertyNames()) {
            if (!k.startsWith(prefix + ".")) continue;
            String[] f = p.getProperty(k).split("\\|", -1);
            for (int i = 0; i < n; i++) f[i] = f[i].trim();
            m.put(Integer.valueOf(k.substring(prefix.length() + 1)), f);
        }
        return m;
    }

    // ------------------------------------------------------------------ helpers

    static Map<String, Object> fail(String message) { return obj("status", "0", "message", message); }

    private static Map<String, Object> ok() { return obj("status", "1"); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private static String today() { return now().substring(0, 10); }

    private static String f(Map<String, String> fields, String name) {
        String v = fields.get(name);
        return v == null ? "" : v.trim();
    }

    private long points(String tagName) throws IOException {
        for (String[] t : tags.values()) if (t[0].equals(tagName)) return Long.parseLong(t[1]);
        throw new IOException("data file: no tag named " + tagName);
    }

    private String daily(User u) { return today().equals(u.dailyDay) ? "1" : "0"; }

    private int videos(User u, int i) { return today().equals(u.videoDay[i]) ? u.videoCount[i] : 0; }

    private void credit(User u, String tagName, long pts) {
        u.total += pts;
        u.lastUpdate = now();
        u.credits.add(new String[]{tagName, String.valueOf(pts), u.lastUpdate});
    }

    private static Map<String, Object> balances(Map<String, Object> m, User u) {
        m.put("UserTotalBalance", String.valueOf(u.total));
        m.put("UserReedemBalance", String.valueOf(u.redeemed));
        m.put("UserNetBalance", String.valueOf(u.total - u.redeemed));
        return m;
    }

    private static String flag(boolean b) { return b ? "1" : "0"; }

    private Map<String, Object> userJson(User u) {
        String msg = blocked.get(u.email.toLowerCase());
        Map<String, Object> m = obj("user_id", u.id, "device_id", u.deviceId, "UserInvitationCode", u.code,
                "UserParentCode", u.parentCode, "UserStatus", msg == null ? "0" : "1", "UserStatusMsg", msg == null ? "" : msg,
                "UserMode", "0", "UserName", u.name, "UserLastName", u.lastName, "UserEmail", u.email, "UserCountry", u.country);
        balances(m, u);
        m.put("DailyCheckIn", daily(u));
        for (int i = 0; i < 5; i++) m.put("VideoAd" + (i + 1) + "Count", String.valueOf(videos(u, i)));
        m.putAll(obj("ProfileUpdate", flag(u.profileUpdated), "FbShare", "0", "TwtShare", "0", "MailShare", "0",
                "WhatsAppShare", "0", "RatingDone", flag(u.rated), "token", u.token, "last_update", u.lastUpdate,
                "surpriseOffer", flag(u.surprised)));
        return m;
    }

    private Map<String, Object> details(User u) {
        List<Object> tagList = new ArrayList<Object>();
        for (String[] t : tags.values()) tagList.add(obj("tp_tag", t[0], "tp_points", t[1]));
        return obj("status", "1", "user_details", Collections.singletonList(userJson(u)),
                "common_details", Collections.singletonList(new LinkedHashMap<String, Object>(common)), "tag_details", tagList);
    }

    private String newCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            boolean used = false;
            for (User o : users.values()) used |= o.code.equals(sb.toString());
            if (!used) return sb.toString();
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Rows of a fixed list as JSON objects with the given field names (null name = field not sent). */
    private static List<Object> list(TreeMap<Integer, String[]> rows, String idName, String... names) {
        List<Object> out = new ArrayList<Object>();
        for (Map.Entry<Integer, String[]> e : rows.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            if (idName != null) m.put(idName, String.valueOf(e.getKey()));
            for (int i = 0; i < names.length; i++) if (names[i] != null) m.put(names[i], e.getValue()[i]);
            out.add(m);
        }
        return out;
    }

    private static Map<String, Object> listOrNone(String key, List<?> rows, String none) {
        return rows.isEmpty() ? fail(none) : obj("status", "1", key, rows);
    }

    // ------------------------------------------------------------------ endpoints

    /** The answer for endpoint name, or null when there is no such endpoint. */
    synchronized Map<String, Object> handle(String name, Map<String, String> in) throws IOException {
        if (!NO_USER.contains(name) && !WITH_USER.contains(name)) return null;
        if (!name.equals("getCustomOfferWallList") && !apiKey.equals(f(in, "api_key"))) return fail("Invalid api key");
        User u = null;
        if (WITH_USER.contains(name)) {
            u = users.get(f(in, name.equals("Trialpay") ? "sid" : "user_id"));
            if (u == null) return fail("Unknown user..");
        }
        if (WALLS.containsKey(name)) {
            String raw = f(in, name.equals("Trialpay") ? "reward_amount" : "points");
            long pts;
            try { pts = Long.parseLong(raw); } catch (NumberFormatException e) { pts = 0; }
            if (pts <= 0) return fail("Invalid points..");
            credit(u, WALLS.get(name), pts);
            return balances(ok(), u);
        }
        switch (name) {
            case "register": return register(in);
            case "getSpecificUserCommonDetails": return details(u);
            case "addCreditForUser": return addCredit(u, f(in, "credit_tag"));
            case "addSharingCredit": {
                if (!f(in, "sharecredit_tag").equals("13")) return fail("Unknown credit tag..");
                if (u.rated) return fail("You Already got rating credits..");
                u.rated = true;
                credit(u, tags.get(13)[0], Long.parseLong(tags.get(13)[1]));
                Map<String, Object> m = balances(ok(), u);
                m.put("RatingDone", "1");
                return m;
            }
            case "addSurpriseCreditForUser": {
                if (u.surprised) return fail("You Already used the surprise offer..");
                u.surprised = true;
                long pts = points(SURPRISE);
                credit(u, SURPRISE, pts);
                Map<String, Object> m = balances(ok(), u);
                m.put("surpriseOffer", "1");
                m.put("CreditedPoints", String.valueOf(pts));
                return m;
            }
            case "parentCodeVerification": return verifyParent(u, f(in, "parent_code"));
            case "changeUserCountry": {
                String c = f(in, "country_id");
                u.country = c;
                u.lastUpdate = now();
                return obj("status", "1", "UserCountry", c);
            }
            case "userProfileUpdate": {
                u.name = f(in, "name");
                u.lastName = f(in, "last_name");
                u.lastUpdate = now();
                if (!u.profileUpdated) {
                    u.profileUpdated = true;
                    credit(u, PROFILE, points(PROFILE));
                }
                Map<String, Object> m = obj("status", "1", "ProfileUpdate", "1");
                return balances(m, u);
            }
            case "getReedemCriteria":
                return obj("status", "1", "criteriaList", list(criteria, "ptm_id", "ptm_reedem_type", "ptm_points", "ptm_money"));
            case "paytmReedemRequest": return redeem(u, in, "1", f(in, "pt_mobile"), "");
            case "paypalReedemRequest": return redeem(u, in, "2", "", f(in, "pp_email"));
            case "getReedemHistory": {
                List<Object> rows = new ArrayList<Object>(u.redeems);
                Collections.reverse(rows);
                return listOrNone("reedemHistory", rows, "No redeem history..");
            }
            case "getCreditHistory": {
                List<Object> rows = new ArrayList<Object>();
                for (String[] c : u.credits) rows.add(obj("credit_tag", c[0], "credit_points", c[1], "credit_time", c[2]));
                Collections.reverse(rows);
                return listOrNone("creditHistory", rows, "No credit history..");
            }
            case "getVcmHistory": {
                List<Object> rows = new ArrayList<Object>();
                for (Map.Entry<Integer, String[]> e : vcm.entrySet()) {
                    String[] v = e.getValue();
                    if (v[0].equalsIgnoreCase(u.email)) rows.add(obj("vcm_id", String.valueOf(e.getKey()), "user_id", u.id,
                            "vcm_unique_key", v[1], "vcm_offer_tag", v[2], "vcm_points", v[3], "vcm_status", v[4],
                            "vcm_time", v[5], "vcm_offer_icon", v[6]));
                }
                return listOrNone("vcmHistory", rows, "No shopping history..");
            }
            case "getCustomOfferWallList":
                return listOrNone("offerWallDetails", list(offers, "tco_id", "tco_name", "tco_app_link", "tco_package_name",
                        "tco_banner", "tco_app_icon", "tco_app_description", "tco_total_credit", "tco_install_credit",
                        "tco_after_install_credit"), "No offers..");
            case "getShoppingOfferList":
                return listOrNone("shopOfferList", list(shops, "sow_id", "sow_name", "sow_icon", "sow_link"), "No shopping offers..");
            case "getInvitedFriends": {
                List<Object> rows = new ArrayList<Object>();
                for (User o : users.values())
                    if (o.parentCode.equals(u.code)) rows.add(obj("UserName", o.name, "UserLastName", o.lastName));
                return listOrNone("friendsList", rows, "No friends joined with your code yet..");
            }
            case "getFaq": return listOrNone("faqList", list(faq, null, "faq_question", "faq_answer"), "No FAQ..");
            case "getTerms": return obj("status", "1", "terms_content", terms);
            case "getAssistance": return obj("status", "1", "assistance_content", assistance);
            case "userReportForSupport": {
                reports.add(new String[]{u.id, f(in, "subject"), f(in, "message"), now()});
                return obj("status", "1", "message", "Your report was sent..", "report_id", String.valueOf(reports.size()));
            }
            default: return null;
        }
    }

    private Map<String, Object> register(Map<String, String> in) {
        String email = f(in, "email");
        if (email.isEmpty()) return fail("Email is required..");
        User u = byEmail.get(email.toLowerCase());
        if (u == null) {
            u = new User();
            u.id = String.valueOf(users.size() + 1);
            u.email = email;
            u.code = newCode();
            u.token = token();
            u.name = f(in, "name");
            u.lastName = f(in, "last_name");
            users.put(u.id, u);
            byEmail.put(email.toLowerCase(), u);
        }
        u.deviceId = f(in, "device_id");
        u.androidId = f(in, "android_id");
        u.manufacturer = f(in, "manufacturer");
        u.model = f(in, "model_name");
        u.androidVersion = f(in, "android_version");
        u.releaseInfo = f(in, "release_info");
        u.lastUpdate = now();
        return details(u);
    }

    private Map<String, Object> addCredit(User u, String tag) {
        int id;
        try { id = Integer.parseInt(tag); } catch (NumberFormatException e) { id = -1; }
        String[] t = tags.get(id);
        if (id == 2) {
            if (daily(u).equals("1")) return fail("You Already earn today bonus credits..");
            u.dailyDay = today();
        } else if (id >= 4 && id <= 8) {
            int i = id - 4, c = videos(u, i);
            if (c >= Integer.parseInt(common.get("VideoAd" + (i + 1) + "Limit"))) return fail("Video limit reached for today..");
            u.videoDay[i] = today();
            u.videoCount[i] = c + 1;
        } else {
            return fail("Unknown credit tag..");
        }
        credit(u, t[0], Long.parseLong(t[1]));
        Map<String, Object> m = balances(ok(), u);
        m.put("DailyCheckIn", daily(u));
        for (int i = 0; i < 5; i++) m.put("VideoAd" + (i + 1) + "Count", String.valueOf(videos(u, i)));
        return m;
    }

    private Map<String, Object> verifyParent(User u, String code) throws IOException {
        if (code.isEmpty()) return fail("Enter Invitation Code..");
        if (!u.parentCode.isEmpty()) return fail("You Already verified an invitation code..");
        if (code.equalsIgnoreCase(u.code)) return fail("This is Your Invitation Code..");
        User parent = null;
        for (User o : users.values()) if (o.code.equalsIgnoreCase(code)) parent = o;
        if (parent == null) return fail("Invalid Invitation Code..");
        long pts = points(PARENT);
        u.parentCode = parent.code;
        credit(u, PARENT, pts);
        credit(parent, PARENT, pts);
        return balances(obj("status", "1", "UserParentCode", u.parentCode), u);
    }

    /** type "1" Paytm (reedem_type "0"), "2" PayPal (reedem_type "1"). */
    private Map<String, Object> redeem(User u, Map<String, String> in, String type, String mobile, String ppEmail) {
        String[] c = null;
        try { c = criteria.get(Integer.valueOf(f(in, "ptm_id"))); } catch (NumberFormatException e) { /* stays null */ }
        if (c == null || !c[0].equals(type)) return fail("Invalid redeem option..");
        long pts = Long.parseLong(c[1]);
        if (pts > u.total - u.redeemed) return fail("You have to collect more credits for money..");
        u.redeemed += pts;
        u.lastUpdate = now();
        u.redeems.add(obj("reedem_id", String.valueOf(++redeemSeq), "reedem_points", String.valueOf(pts),
                "reedem_status", "1", "reedem_type", type.equals("1") ? "0" : "1", "reedem_status_message", "",
                "user_pp_email", ppEmail, "user_pt_mobile", mobile, "reedem_time", u.lastUpdate,
                "reedem_money", c[2], "user_first_name", f(in, "fisrtName"), "user_last_name", f(in, "lastName")));
        return balances(ok(), u);
    }
}
