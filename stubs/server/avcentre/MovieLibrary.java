// Stand-in for the AV centre's movie server: answers the movie dialect (listprg<kind> pages of HD
// and normal movies and their actor, director and year groups, prgInfo<pid>, curprg, state,
// listsub, listrack, playprg, play/pause/stop, seek, volumn, setrack, setsub) from a small movie
// library in memory and one screen player whose state follows the app's commands.
package avcentre;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MovieLibrary {

    static final int PAGE = 10;
    static final String[] SUBTITLES = {"English", "Chinese"}, TRACKS = {"Stereo", "Surround 5.1"};

    static final class Movie {
        final String pid, title, director, casts, year, genre, country, summary;
        final boolean hd;
        final int seconds;

        Movie(String pid, boolean hd, String title, String director, String casts, String year, String genre,
                String country, String summary, int seconds) {
            this.pid = pid;
            this.hd = hd;
            this.title = title;
            this.director = director;
            this.casts = casts;
            this.year = year;
            this.genre = genre;
            this.country = country;
            this.summary = summary;
            this.seconds = seconds;
        }

        String field(char kind) {
            return kind == 'a' ? casts : kind == 'd' ? director : year;
        }
    }

    /** Group folders: first pid of each list kind (HD, normal) with its field. */
    private static final Object[][] GROUPS = {
        {"hdactor", 330000, true, 'a'}, {"actor", 120000, false, 'a'},
        {"hddirector", 302000, true, 'd'}, {"director", 102000, false, 'd'},
        {"hdyears", 300000, true, 'y'}, {"years", 100000, false, 'y'},
    };

    private final List<Movie> movies = new ArrayList<>();
    private final Map<String, Object[]> groups = new LinkedHashMap<>();
    private Movie current;
    private String state = "stopped";
    private int basePos, vol = 50, track, subtitle;
    private long since;

    MovieLibrary() {
        movies.add(new Movie("700001", true, "Harbour Lights", "Ada Stone", "Tom Reed", "2019", "Drama", "UK",
                "A lighthouse keeper's last winter.", 6300));
        movies.add(new Movie("700002", true, "Red Canyon", "Ben Ford", "Lia Park", "2021", "Western", "US",
                "Two riders cross the desert.", 5700));
        movies.add(new Movie("700003", true, "Glass City", "Ada Stone", "Lia Park", "2021", "Sci-fi", "CA",
                "A city that remembers.", 6600));
        movies.add(new Movie("710001", false, "Paper Moon Road", "Carl Ott", "Tom Reed", "2008", "Comedy", "US",
                "A road trip gone sideways.", 5400));
        movies.add(new Movie("710002", false, "The Quiet Shore", "Ben Ford", "Mia Chen", "2008", "Drama", "NZ",
                "A family returns to the coast.", 6000));
        for (Object[] g : GROUPS) {
            int n = 1;
            for (String v : values((Boolean) g[2], (Character) g[3])) {
                groups.put(String.valueOf((Integer) g[1] + n++), new Object[] {g[2], g[3], v});
            }
        }
    }

    private List<String> values(boolean hd, char kind) {
        List<String> out = new ArrayList<>();
        for (Movie m : movies) {
            if (m.hd == hd && !out.contains(m.field(kind))) {
                out.add(m.field(kind));
            }
        }
        return out;
    }

    synchronized String answer(String text) {
        AvCentre.Request r = new AvCentre.Request(text);
        String head = r.head;
        String body = "";
        if (head.startsWith("listprg")) {
            body = list(head.substring(7), r.get("AT").trim(), Integer.parseInt(r.get("PAGE").trim()));
        } else if (head.startsWith("prgInfo")) {
            Movie m = find(r.get("PRG"));
            body = m == null ? "<I></I>" : "<I><Title>" + AvCentre.esc(m.title) + "</Title><APic></APic><Casts>"
                    + AvCentre.esc(m.casts) + "</Casts><Director>" + AvCentre.esc(m.director) + "</Director><Origin>"
                    + AvCentre.esc(m.title) + "</Origin><Summary>" + AvCentre.esc(m.summary) + "</Summary><Type>"
                    + AvCentre.esc(m.hd ? "HD" : "SD") + "</Type><Country>" + AvCentre.esc(m.country) + "</Country><Year>"
                    + m.year + "</Year><Rate>8</Rate><Genre>" + AvCentre.esc(m.genre) + "</Genre></I>";
        } else {
            switch (head) {
                case "curprg":
                    pos();
                    body = current == null || state.equals("stopped") ? "<P pid=\"\"></P>"
                            : "<P pid=\"" + current.pid + "\">" + AvCentre.esc(current.title) + "</P>";
                    break;
                case "state":
                    body = "<S><STATE>" + state + "</STATE><DURATION>" + AvCentre.hms(current == null ? 0 : current.seconds)
                            + "</DURATION><POS>" + AvCentre.hms(pos()) + "</POS><MUTE>false</MUTE><VOL>" + vol
                            + "</VOL><CUR_TRACK>" + track + "</CUR_TRACK><CUR_SUBTITLE>" + subtitle + "</CUR_SUBTITLE></S>";
                    break;
                case "listsub":
                case "listrack": {
                    StringBuilder b = new StringBuilder("<L>");
                    for (String s : head.equals("listsub") ? SUBTITLES : TRACKS) {
                        b.append("<x>").append(s).append("</x>");
                    }
                    body = b.append("</L>").toString();
                    break;
                }
                case "playprg":
                    current = find(r.get("PRG"));
                    setState(current == null ? "stopped" : "playing", 0);
                    break;
                case "play":
                case "pause":
                case "stop":
                    setState(current == null ? "stopped" : head.equals("play") ? "playing" : head.equals("pause") ? "paused" : "stopped",
                            head.equals("stop") ? 0 : pos());
                    break;
                case "seek":
                    setState(state, current == null ? 0 : Math.min(AvCentre.seconds(r.get("POS")), current.seconds - 1));
                    break;
                case "volumn":
                    vol = Math.max(0, Math.min(100, Integer.parseInt(r.get("VOL").trim())));
                    break;
                case "setrack":
                    track = Integer.parseInt(r.get("ID").trim());
                    break;
                case "setsub":
                    subtitle = Integer.parseInt(r.get("ID").trim());
                    break;
                default:
                    break;
            }
        }
        return "OK " + head + " AVCenter/1.0\r\n" + (body.isEmpty() ? "" : body + "\r\n") + "\r\n";
    }

    /** One page of a list: movies of a kind or group, or the groups; cur_page_size = items on this page. */
    private String list(String kind, String at, int page) {
        List<String> items = new ArrayList<>();
        if (kind.equals("hdmovie") || kind.equals("movie")) {
            for (Movie m : movies) {
                if (m.hd == kind.equals("hdmovie")) {
                    items.add("<M pid=\"" + m.pid + "\">" + AvCentre.esc(m.title) + "</M>");
                }
            }
        } else if (kind.equals("groupmovie")) {
            Object[] g = groups.get(at);
            for (Movie m : movies) {
                if (g != null && m.hd == (Boolean) g[0] && m.field((Character) g[1]).equals(g[2])) {
                    items.add("<M pid=\"" + m.pid + "\">" + AvCentre.esc(m.title) + "</M>");
                }
            }
        } else {
            for (Object[] g : GROUPS) {
                if (g[0].equals(kind)) {
                    for (Map.Entry<String, Object[]> e : groups.entrySet()) {
                        Object[] v = e.getValue();
                        if (v[0].equals(g[2]) && v[1].equals(g[3])) {
                            items.add("<M pid=\"" + e.getKey() + "\">" + AvCentre.esc((String) v[2]) + "</M>");
                        }
                    }
                }
            }
        }
        List<String> shown = items.subList(Math.min(items.size(), page * PAGE), Math.min(items.size(), (page + 1) * PAGE));
        return "<L count=\"" + items.size() + "\" page_index=\"" + page + "\" cur_page_size=\"" + shown.size() + "\">"
                + String.join("", shown) + "</L>";
    }

    private Movie find(String pid) {
        for (Movie m : movies) {
            if (m.pid.equals(pid.trim())) {
                return m;
            }
        }
        return null;
    }

    private int pos() {
        int p = basePos + (state.equals("playing") ? (int) ((System.currentTimeMillis() - since) / 1000) : 0);
        if (current != null && p >= current.seconds) {
            setState("stopped", 0);
            return 0;
        }
        return p;
    }

    private void setState(String s, int at) {
        state = s;
        basePos = at;
        since = System.currentTimeMillis();
    }

    synchronized Map<String, String> state() {
        Map<String, String> m = new LinkedHashMap<>();
        int p = pos();
        m.put("state", state);
        m.put("title", current == null ? "" : current.title);
        m.put("vol", String.valueOf(vol));
        m.put("pos", AvCentre.hms(p));
        m.put("track", String.valueOf(track));
        m.put("subtitle", String.valueOf(subtitle));
        return m;
    }
}
