// Stand-in for the app's API server, for local runs and tests: the 2D/3D results and lucky numbers
// (seeded from data.json, then whatever is posted since start) and the JSON computed from them.
package stubs.server;

import com.google.gson.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Store {
    private static final DateTimeFormatter UPDATED_AT = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    /** One day's 2D: closed, or an AM and/or PM part. */
    private static final class Day { boolean closed; JsonObject am, pm; }

    private final JsonObject data;
    private final TreeMap<LocalDate, Day> twoD = new TreeMap<>();
    private final TreeMap<LocalDate, String> threeD = new TreeMap<>();
    private final TreeMap<LocalDate, String> lucky = new TreeMap<>();

    Store(JsonObject data, LocalDate today) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("results_2d")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate date = today;
            for (int n = o.get("days_ago").getAsInt(); n > 0 || weekend(date); date = date.minusDays(1)) {
                if (!weekend(date)) n--; // steps back n weekdays (from the last weekday, if today is not one)
            }
            Day day = new Day();
            day.closed = o.has("is_close_day") && o.get("is_close_day").getAsBoolean();
            if (o.has("am")) day.am = part(o.getAsJsonObject("am").deepCopy(), date.atTime(12, 1));
            if (o.has("pm")) day.pm = part(o.getAsJsonObject("pm").deepCopy(), date.atTime(16, 30));
            twoD.put(date, day);
        }
        for (JsonElement e : data.getAsJsonArray("results_3d")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate date = today.minusMonths(o.get("months_ago").getAsInt()).withDayOfMonth(o.get("day").getAsInt());
            if (!date.isAfter(today)) threeD.put(date, o.get("three_d").getAsString());
        }
        for (JsonElement e : data.getAsJsonArray("lucky_numbers")) {
            JsonObject o = e.getAsJsonObject();
            lucky.put(today.minusDays(o.get("days_ago").getAsInt()), o.get("lucky_number").getAsString());
        }
    }

    private static boolean weekend(LocalDate d) { return d.getDayOfWeek().getValue() >= 6; }

    private static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : ""; }

    /** Completes a part's fields (set, val, modern, internet, tw) with two_d and updated_at. */
    private static JsonObject part(JsonObject p, LocalDateTime at) {
        for (String k : new String[] {"set", "val", "modern", "internet", "tw"}) p.addProperty(k, str(p, k));
        p.addProperty("two_d", twoDOf(str(p, "set"), str(p, "val"), str(p, "modern")));
        p.addProperty("updated_at", at.format(UPDATED_AT));
        return p;
    }

    /** The last digit of set, then the last digit of value's integer part; modern if either is blank. */
    static String twoDOf(String set, String val, String modern) {
        String a = set.replaceAll("[^0-9]", ""), b = val.replaceAll("\\..*|[^0-9]", "");
        return a.isEmpty() || b.isEmpty() ? modern : a.substring(a.length() - 1) + b.substring(b.length() - 1);
    }

    synchronized void put2d(LocalDate date, boolean am, JsonObject fields) {
        Day day = twoD.computeIfAbsent(date, d -> new Day());
        day.closed = false;
        JsonObject p = part(fields, LocalDateTime.now());
        if (am) day.am = p; else day.pm = p;
    }

    synchronized void put3d(LocalDate date, String number) { threeD.put(date, number); }

    synchronized void putLucky(LocalDate date, String number) { lucky.put(date, number); }

    synchronized JsonObject version() { return data.getAsJsonObject("version").deepCopy(); }

    synchronized JsonObject home() {
        JsonObject o = new JsonObject();
        Map.Entry<LocalDate, Day> d2 = twoD.lastEntry();
        Map.Entry<LocalDate, String> d3 = threeD.lastEntry();
        o.add("2d", d2 == null ? JsonNull.INSTANCE : my2d(d2.getKey(), d2.getValue()));
        o.add("3d", d3 == null ? JsonNull.INSTANCE : my3d(d3.getKey(), d3.getValue()));
        o.add("2d_graph", new JsonArray());
        JsonElement first = JsonNull.INSTANCE;
        for (JsonElement p : data.getAsJsonObject("thai_lottery").getAsJsonArray("prize")) {
            if (first.isJsonNull() || "XL".equals(str(p.getAsJsonObject(), "size"))) first = p.deepCopy();
        }
        o.add("thai_lottery", first);
        o.add("price_rate", data.get("price_rate").deepCopy());
        o.add("articles", data.get("articles").deepCopy());
        return o;
    }

    /** Uses the last five days that have a 2D result, and all results of the last 15 calendar days. */
    synchronized JsonObject luckyNumber() {
        LinkedList<LocalDate> last5 = new LinkedList<>();
        for (Map.Entry<LocalDate, Day> e : twoD.descendingMap().entrySet()) {
            if (last5.size() < 5 && !results(e.getValue()).isEmpty()) last5.addFirst(e.getKey());
        }
        JsonArray days = new JsonArray();
        String seen = "";
        for (LocalDate d : last5) {
            days.add(my2d(d, twoD.get(d)));
            seen += String.join(",", results(twoD.get(d)));
        }
        JsonArray pending = new JsonArray(), group = new JsonArray();
        LocalDate today = LocalDate.now();
        Collection<Day> last15 = twoD.subMap(today.minusDays(14), true, today, true).values();
        for (int i = 0; i <= 9; i++) {
            if (seen.indexOf('0' + i) < 0) pending.add(i);
            int count = 0;
            for (Day d : last15) for (String r : results(d)) if (r.indexOf('0' + i) >= 0) count++;
            group.add(count);
        }
        JsonObject o = new JsonObject();
        o.add("lucky_number", lucky.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(lucky.lastEntry().getValue()));
        o.add("last_5_days_2d", days);
        o.add("pending_numbers", pending);
        o.add("last_15_days_numbers_group", group);
        o.add("sure_number", JsonNull.INSTANCE);
        return o;
    }

    private static List<String> results(Day d) {
        List<String> r = new ArrayList<>();
        for (JsonObject p : new JsonObject[] {d.am, d.pm}) if (p != null) r.add(p.get("two_d").getAsString());
        return r;
    }

    synchronized JsonObject list2d() {
        JsonArray a = new JsonArray();
        twoD.descendingMap().forEach((date, day) -> a.add(my2d(date, day)));
        return wrap("data", a);
    }

    synchronized JsonObject month2d(YearMonth month) {
        JsonArray a = new JsonArray();
        twoD.subMap(month.atDay(1), true, month.atEndOfMonth(), true).forEach((date, day) -> {
            JsonObject item = wrap("date", new JsonPrimitive(date.toString()));
            item.add("2d", my2d(date, day));
            a.add(item);
        });
        JsonObject o = wrap("name", new JsonPrimitive(month.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH))));
        o.add("data", a);
        return o;
    }

    synchronized JsonObject list3d() {
        JsonArray a = new JsonArray();
        threeD.descendingMap().forEach((date, n) -> a.add(my3d(date, n)));
        return wrap("data", a);
    }

    synchronized JsonObject year3d(int year) {
        JsonArray months = new JsonArray();
        for (int m = 1; m <= 12; m++) {
            YearMonth ym = YearMonth.of(year, m);
            JsonArray draws = new JsonArray();
            threeD.subMap(ym.atDay(1), true, ym.atEndOfMonth(), true).forEach((date, n) -> draws.add(my3d(date, n)));
            JsonObject item = wrap("month", new JsonPrimitive(m));
            item.add("3d", draws);
            months.add(item);
        }
        return wrap("data", months);
    }

    synchronized JsonObject thai() { return wrap("data", data.get("thai_lottery").deepCopy()); }

    /** A 6-digit prize number wins when equal to the ticket; a shorter one (n < 6 digits) when the ticket ends with it. */
    synchronized JsonObject thaiCheck(String ticket) {
        JsonArray won = new JsonArray();
        for (JsonElement p : data.getAsJsonObject("thai_lottery").getAsJsonArray("prize")) {
            for (JsonElement n : p.getAsJsonObject().getAsJsonArray("numbers")) {
                String num = n.getAsString();
                if (num.length() >= 6 ? ticket.equals(num) : ticket.endsWith(num)) {
                    won.add(p.deepCopy());
                    break;
                }
            }
        }
        JsonObject o = wrap("data", won);
        o.addProperty("message", won.size() > 0 ? "Congratulations" : "Sorry");
        return o;
    }

    private static JsonObject my2d(LocalDate date, Day d) {
        JsonObject o = wrap("date", new JsonPrimitive(date.toString()));
        o.addProperty("is_current", date.equals(LocalDate.now()));
        o.addProperty("is_close_day", d.closed);
        o.addProperty("live", false);
        o.add("am", d.am == null ? JsonNull.INSTANCE : d.am.deepCopy());
        o.add("pm", d.pm == null ? JsonNull.INSTANCE : d.pm.deepCopy());
        return o;
    }

    private static JsonObject my3d(LocalDate date, String number) {
        JsonObject o = wrap("date", new JsonPrimitive(date.toString()));
        o.addProperty("three_d", number);
        o.addProperty("is_current", YearMonth.from(date).equals(YearMonth.now()));
        o.addProperty("is_close_day", false);
        return o;
    }

    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }
}
