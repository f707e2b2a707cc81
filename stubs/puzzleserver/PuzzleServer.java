// Stand-in for mPuzzle's puzzle server (a game's server, not rebuilt): a small HTTP server for this
// machine that answers the four requests the app sends, from the puzzles in the *.json files
// beside it (one file a game family, each a JSON array of puzzle objects).
//   GET  /mpuzzle/puzzlecount.php  the count of puzzles per mtype, sizer, sizec and difflvl
//   GET  /mpuzzle/get.php          the puzzles for mtype, difflvl, sizer, sizec [and language]
//   POST /mpuzzle/stats.php        adds up the usage figures it is sent, answers the totals
//   POST /mpuzzle/puzzle_stats.php keeps the finished-puzzle records, answers OK
// The app reaches it when the system property mpuzzle.server holds its address (see README).
package puzzleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PuzzleServer {
	public static final String DATA = "stubs/puzzleserver";

	private final JSONArray puzzles = new JSONArray();
	private final Map<String, JSONObject> totals = new LinkedHashMap<String, JSONObject>();
	public final List<JSONObject> finished = new ArrayList<JSONObject>();
	private HttpServer server;

	public PuzzleServer(String dataDir) throws IOException, JSONException {
		try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(dataDir), "*.json")) {
			for (Path f : files) {
				JSONArray a = new JSONArray(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				for (int i = 0; i < a.length(); i++)
					puzzles.put(a.get(i));
			}
		}
	}

	// Starts on 127.0.0.1 (port 0: any free port) and returns the address for mpuzzle.server.
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mpuzzle/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String answer;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
			if (path.endsWith("/puzzlecount.php")) {
				answer = count().toString();
			} else if (path.endsWith("/get.php")) {
				answer = get(query).toString();
			} else if (path.endsWith("/stats.php")) {
				answer = stats(form(ex)).toString();
			} else if (path.endsWith("/puzzle_stats.php")) {
				JSONObject data = new JSONObject(form(ex));
				for (java.util.Iterator<String> k = data.keys(); k.hasNext();)
					finished.add(data.getJSONObject(k.next()));
				answer = "OK";
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
		} catch (JSONException e) {
			ex.sendResponseHeaders(400, -1);
			return;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject count() throws JSONException {
		Map<String, JSONObject> counts = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; i < puzzles.length(); i++) {
			JSONObject p = puzzles.getJSONObject(i);
			String key = p.getInt("mtype") + "_" + p.getInt("sizer") + "_" + p.getInt("sizec") + "_" + p.getInt("difflvl");
			JSONObject c = counts.get(key);
			if (c == null) {
				c = new JSONObject().put("mtype", p.getInt("mtype")).put("sizer", p.getInt("sizer"))
						.put("sizec", p.getInt("sizec")).put("difflvl", p.getInt("difflvl")).put("count", 0);
				counts.put(key, c);
			}
			c.put("count", c.getInt("count") + 1);
		}
		JSONObject answer = new JSONObject();
		int n = 1;
		for (JSONObject c : counts.values())
			answer.put("" + n++, c);
		return answer;
	}

	private JSONObject get(Map<String, String> q) throws JSONException {
		JSONObject answer = new JSONObject();
		int n = 1;
		for (int i = 0; i < puzzles.length(); i++) {
			JSONObject p = puzzles.getJSONObject(i);
			if (!q.get("mtype").equals(p.getString("mtype")) || !q.get("difflvl").equals(p.getString("difflvl"))
					|| !q.get("sizer").equals(p.getString("sizer")) || !q.get("sizec").equals(p.getString("sizec")))
				continue;
			if (q.containsKey("language") && !q.get("language").equals(p.optString("language")))
				continue;
			answer.put("" + n++, p);
		}
		return answer;
	}

	private synchronized JSONObject stats(String data) throws JSONException {
		JSONObject sent = new JSONObject(data);
		for (java.util.Iterator<String> k = sent.keys(); k.hasNext();) {
			JSONObject s = sent.getJSONObject(k.next());
			String lang = s.optString("LANGUAGE", "");
			if (lang.equals("null"))
				lang = "";
			String key = s.getInt("MTYPE") + "_" + s.getInt("SIZER") + "_" + s.getInt("SIZEC") + "_" + s.getInt("DIFFLVL")
					+ "_" + lang + "_" + s.getInt("DATAID");
			JSONObject t = totals.get(key);
			if (t == null) {
				t = new JSONObject().put("mtype", s.getInt("MTYPE")).put("sizer", s.getInt("SIZER")).put("sizec", s.getInt("SIZEC"))
						.put("difflvl", s.getInt("DIFFLVL")).put("lang", lang).put("dataid", s.getInt("DATAID")).put("data", 0L);
				totals.put(key, t);
			}
			t.put("data", t.getLong("data") + s.getLong("LONGDATA"));
		}
		JSONObject answer = new JSONObject();
		int n = 1;
		for (JSONObject t : totals.values())
			answer.put("" + n++, t);
		return answer;
	}

	private static String form(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String data = parse(body).get("data");
		return data == null ? "{}" : data;
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null)
			return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return m;
	}

}
