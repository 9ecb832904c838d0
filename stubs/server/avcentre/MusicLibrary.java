// Stand-in for the AV centre's media server: answers the "AVCenter/1.0" text dialect (listdev,
// state, curprg, listprg, prgInfo, playprg, playlist, play/pause/stop/prev/next, volumn, mute, seek,
// mklist, clrlist, prgRemove, uploadreq/uploadfinish, storecheck/storeset) from a small music
// library in memory and the room players' state, both changed by what the app sends.
package avcentre;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MusicLibrary {

    static final int ALL = 99999, SINGERS = 50000, ALBUMS = 10000, COLLECTS = 96000, PAGE = 15;

    static final class Song {
        final int pid;
        final String title, artist, album, genre, year;
        final int track, seconds;

        Song(int pid, String title, String artist, String album, String genre, String year, int track, int seconds) {
            this.pid = pid;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.genre = genre;
            this.year = year;
            this.track = track;
            this.seconds = seconds;
        }
    }

    static final class Player {
        final String name;
        final List<Song> queue = new ArrayList<>();
        int index = -1;
        boolean repeat, mute;
        int vol = 40;
        String state = "stopped";
        int basePos;
        long since;

        Player(String name) {
            this.name = name;
        }

        Song current() {
            return index >= 0 && index < queue.size() ? queue.get(index) : null;
        }

        int pos() {
            int p = basePos + ("playing".equals(state) ? (int) ((System.currentTimeMillis() - since) / 1000) : 0);
            Song s = current();
            if (s != null && p >= s.seconds) {
                if (index + 1 < queue.size() || repeat) {
                    start((index + 1) % queue.size(), 0);
                    return 0;
                }
                state = "stopped";
                basePos = 0;
                return 0;
            }
            return p;
        }

        void start(int i, int at) {
            index = i;
            basePos = at;
            since = System.currentTimeMillis();
            state = current() == null ? "stopped" : "playing";
        }

        void setState(String s) {
            basePos = pos();
            since = System.currentTimeMillis();
            state = current() == null ? "stopped" : s;
        }
    }

    private final AvCentre av;
    private final List<Song> songs = new ArrayList<>();
    private final Map<Integer, String> collectNames = new LinkedHashMap<>();
    private final Map<Integer, List<Integer>> collects = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private int nextSong = 1000001, nextCollect = 96001;
    private String pendingType = "local";
    private boolean store = true;

    MusicLibrary(AvCentre av, Map<String, String> players) {
        this.av = av;
        players.forEach((did, name) -> this.players.put(did, new Player(name)));
        String[][] albums = {
            {"Anna Berg", "Northern Lights", "Pop", "2015", "Morning Tide", "Paper Boats", "Slow River", "City at Night", "Blue Hour"},
            {"Leo Marsh", "Open Roads", "Rock", "2012", "Highway Song", "Rust and Gold", "Thunder Bay", "Last Exit"},
            {"Mei Lin", "Quiet Rooms", "Jazz", "2018", "Rain on Glass", "Tea for Two Cities", "Low Lamp", "Window Seat"},
            {"The Harbour Trio", "Salt Air", "Folk", "2010", "Fisher's Reel", "Lantern Light", "Home Port"},
        };
        for (String[] a : albums) {
            for (int i = 4; i < a.length; i++) {
                addSong(a[i], a[0], a[1], a[2], a[3], i - 3);
            }
        }
        makeCollect("Favourites", List.of(songs.get(0).pid, songs.get(5).pid));
    }

    private Song addSong(String title, String artist, String album, String genre, String year, int track) {
        Song s = new Song(nextSong++, title, artist, album, genre, year, track, 180 + 7 * (songs.size() % 9));
        songs.add(s);
        return s;
    }

    private int makeCollect(String name, List<Integer> pids) {
        int id = nextCollect++;
        collectNames.put(id, name);
        collects.put(id, new ArrayList<>(pids));
        return id;
    }

    synchronized String answer(String text) {
        AvCentre.Request r = new AvCentre.Request(text);
        String head = r.head;
        String cmd = head.length() > 10 ? head.substring(0, head.length() - 10) : head;
        String body = "";
        String status = "OK";
        Player p = null;
        if (r.kv.containsKey("DEV")) {
            p = players.get(r.get("DEV"));
        }
        boolean needsPlayer = List.of("state", "curprg", "play", "pause", "stop", "prev", "next", "volumn", "mute", "seek")
                .contains(cmd) || (cmd.equals("clrlist") && r.kv.containsKey("DEV") && !r.kv.containsKey("ID"))
                || (cmd.equals("playlist") && r.kv.containsKey("DEV"));
        if (p == null && (!r.kv.containsKey("DEV") || !needsPlayer)) {
            p = players.values().iterator().next();
        }
        if (needsPlayer && p == null) {
            return reply("ERROR", head, "");
        }
        switch (cmd) {
            case "listdev": {
                StringBuilder b = new StringBuilder("<L>");
                players.forEach((did, pl) -> b.append("<x did=\"").append(AvCentre.esc(did)).append("\">")
                        .append(AvCentre.esc(pl.name)).append("</x>"));
                body = b.append("</L>").toString();
                break;
            }
            case "state": {
                int pos = p.pos();
                Song s = p.current();
                body = "<S><STATE>" + p.state + "</STATE><DURATION>" + AvCentre.hms(s == null ? 0 : s.seconds)
                        + "</DURATION><POS>" + AvCentre.hms(pos) + "</POS><MUTE>" + p.mute + "</MUTE><VOL>" + p.vol
                        + "</VOL></S>";
                break;
            }
            case "curprg": {
                p.pos();
                Song s = "stopped".equals(p.state) ? null : p.current();
                body = s == null ? "" : song(s);
                break;
            }
            case "listprg":
                body = list(Integer.parseInt(r.get("AT").trim()), Integer.parseInt(r.get("PAGE").trim()));
                break;
            case "prgInfo": {
                Song s = find(r.get("PRG"));
                if (s == null) {
                    status = "MISS";
                } else {
                    body = "<I><Url>" + AvCentre.esc(av.uploadUrl().replace("/up", "/songs/" + s.pid + ".mp3"))
                            + "</Url><Album>" + AvCentre.esc(s.album) + "</Album><Apic></Apic><Genre>" + AvCentre.esc(s.genre)
                            + "</Genre><Title>" + AvCentre.esc(s.title) + "</Title><Track>" + s.track + "</Track><Year>"
                            + s.year + "</Year></I>";
                }
                break;
            }
            case "playprg": {
                Song s = find(r.get("PRG"));
                if (s == null) {
                    status = "MISS";
                } else {
                    p.queue.clear();
                    p.queue.add(s);
                    p.repeat = false;
                    p.start(0, 0);
                }
                break;
            }
            case "playlist": {
                p.queue.clear();
                for (String id : r.get("LIST").split(";")) {
                    Song s = find(id);
                    if (s != null) {
                        p.queue.add(s);
                    }
                }
                p.repeat = Boolean.parseBoolean(r.get("REP").trim());
                p.start(0, 0);
                break;
            }
            case "play":
                p.setState("playing");
                break;
            case "pause":
                p.setState("paused");
                break;
            case "stop":
                p.setState("stopped");
                break;
            case "next":
            case "prev":
                if (!p.queue.isEmpty()) {
                    int n = p.queue.size();
                    p.start((p.index + (cmd.equals("next") ? 1 : n - 1)) % n, 0);
                }
                break;
            case "volumn":
                p.vol = Math.max(0, Math.min(100, Integer.parseInt(r.get("VOL").trim())));
                break;
            case "mute":
                p.mute = Boolean.parseBoolean(r.get("MUTE").trim());
                break;
            case "seek":
                if (p.current() != null) {
                    p.basePos = Math.min(AvCentre.seconds(r.get("POS")), p.current().seconds - 1);
                    p.since = System.currentTimeMillis();
                }
                break;
            case "mklist": {
                List<Integer> ids = new ArrayList<>();
                for (String id : r.get("LIST").split(";")) {
                    if (find(id) != null) {
                        ids.add(Integer.parseInt(id.trim()));
                    }
                }
                makeCollect(r.get("NAME"), ids);
                break;
            }
            case "clrlist":
                if (r.kv.containsKey("ID")) {
                    Integer id = Integer.valueOf(r.get("ID").trim());
                    collects.remove(id);
                    collectNames.remove(id);
                } else if (p != null) {
                    p.queue.clear();
                    p.start(-1, 0);
                }
                break;
            case "prgRemove": {
                Song s = find(r.get("PRG"));
                if (s != null) {
                    songs.remove(s);
                    collects.values().forEach(l -> l.remove(Integer.valueOf(s.pid)));
                }
                break;
            }
            case "uploadreq":
                if (Long.parseLong(r.get("SIZE").trim()) > 500L * 1024 * 1024) {
                    body = "<R><STATE>oversize</STATE></R>";
                } else {
                    pendingType = r.get("TYPE").trim();
                    body = "<R><STATE>ok</STATE><URL>" + av.uploadUrl() + "</URL></R>";
                }
                break;
            case "uploadfinish":
                finish(r.get("TYPE").trim(), r.get("FILE").trim());
                break;
            case "storecheck":
                body = "<R><FLAG>" + (store ? "on" : "off") + "</FLAG></R>";
                break;
            case "storeset": {
                Matcher m = Pattern.compile("<FLAG>(\\w+)</FLAG>").matcher(text);
                store = m.find() ? m.group(1).equals("on") : store;
                break;
            }
            default:
                break;
        }
        return reply(status, head, body);
    }

    private static String reply(String status, String head, String body) {
        return status + " " + head + " AVCenter/1.0\r\n" + (body.isEmpty() ? "" : body + "\r\n") + "\r\n";
    }

    /** Songs uploaded since the last finish of that type are done; local ones join the library. */
    private void finish(String type, String file) {
        for (AvCentre.Upload u : av.uploads) {
            if (!u.finished && type.equals(u.type) && (file.isEmpty() || file.equals(u.name))) {
                u.finished = true;
                if (type.equals("local")) {
                    int dot = u.name.lastIndexOf('.');
                    addSong(dot > 0 ? u.name.substring(0, dot) : u.name, "Unknown", "Uploads", "", "", 1);
                }
                AvCentre.log("upload finished: " + type + " " + u.name + " (" + u.data.length + " bytes)");
            }
        }
    }

    synchronized boolean store() {
        return store;
    }

    String pendingType() {
        return pendingType;
    }

    private Song find(String pid) {
        for (Song s : songs) {
            if (String.valueOf(s.pid).equals(pid.trim())) {
                return s;
            }
        }
        return null;
    }

    private static String song(Song s) {
        return "<x pid=\"" + s.pid + "\" artist=\"" + AvCentre.esc(s.artist) + "\" apic=\"\" track=\"" + s.track
                + "\" genre=\"" + AvCentre.esc(s.genre) + "\" year=\"" + s.year + "\">" + AvCentre.esc(s.title) + "</x>";
    }

    /** One page of a folder: songs, or sub-folders with their counts. */
    private String list(int at, int page) {
        List<String> items = new ArrayList<>();
        if (at == ALL) {
            songs.forEach(s -> items.add(song(s)));
        } else if (at == SINGERS || at == ALBUMS) {
            List<String> names = groups(at);
            for (int i = 0; i < names.size(); i++) {
                items.add(folder(at + 1 + i, names.get(i), inGroup(at, names.get(i)).size()));
            }
        } else if (at == COLLECTS) {
            collects.forEach((id, l) -> items.add(folder(id, collectNames.get(id), l.size())));
        } else if (collects.containsKey(at)) {
            collects.get(at).forEach(pid -> items.add(song(find(String.valueOf(pid)))));
        } else if (at > SINGERS && at - SINGERS <= groups(SINGERS).size()) {
            inGroup(SINGERS, groups(SINGERS).get(at - SINGERS - 1)).forEach(s -> items.add(song(s)));
        } else if (at > ALBUMS && at - ALBUMS <= groups(ALBUMS).size()) {
            inGroup(ALBUMS, groups(ALBUMS).get(at - ALBUMS - 1)).forEach(s -> items.add(song(s)));
        }
        StringBuilder b = new StringBuilder("<L count=\"" + items.size() + "\">");
        for (int i = page * PAGE; i < Math.min(items.size(), (page + 1) * PAGE); i++) {
            b.append(items.get(i));
        }
        return b.append("</L>").toString();
    }

    private static String folder(int pid, String title, int count) {
        return "<x pid=\"" + pid + "\" count=\"" + count + "\">" + AvCentre.esc(title) + "</x>";
    }

    private List<String> groups(int at) {
        List<String> names = new ArrayList<>();
        for (Song s : songs) {
            String n = at == SINGERS ? s.artist : s.album;
            if (!names.contains(n)) {
                names.add(n);
            }
        }
        return names;
    }

    private List<Song> inGroup(int at, String name) {
        List<Song> out = new ArrayList<>();
        for (Song s : songs) {
            if (name.equals(at == SINGERS ? s.artist : s.album)) {
                out.add(s);
            }
        }
        return out;
    }

    synchronized Map<String, String> playerState(String did) {
        Player p = players.get(did);
        Map<String, String> m = new LinkedHashMap<>();
        int pos = p.pos();
        Song s = p.current();
        m.put("state", p.state);
        m.put("title", s == null ? "" : s.title);
        m.put("vol", String.valueOf(p.vol));
        m.put("mute", String.valueOf(p.mute));
        m.put("pos", AvCentre.hms(pos));
        m.put("queue", String.valueOf(p.queue.size()));
        return m;
    }

    synchronized List<String> collectTitles(String name) {
        for (Map.Entry<Integer, String> e : collectNames.entrySet()) {
            if (e.getValue().equals(name)) {
                List<String> out = new ArrayList<>();
                collects.get(e.getKey()).forEach(pid -> out.add(find(String.valueOf(pid)).title));
                return out;
            }
        }
        return null;
    }

    synchronized List<String> titles() {
        List<String> out = new ArrayList<>();
        songs.forEach(s -> out.add(s.title));
        return out;
    }
}
