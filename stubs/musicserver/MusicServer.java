/*
 * Stand-in for the music catalog's download server (no server address is known): a small HTTP
 * file server on this machine's loopback address. It serves every track file the app's catalog
 * (res/raw/audio_catalog.json) names, under <url>/<file>: a WAV file (16-bit mono PCM, a quiet
 * tone) of the track's listed duration, sent with its exact Content-Length, optionally throttled
 * to a number of bytes per second. Any other path answers 404. Runs and tests point the app's
 * setting AUDIO_MUSIC_SERVER_URL (default: the string audio_music_server_url) at getUrl().
 */
package musicserver;

import android.content.Context;

import com.pritetia.mobile.audioscreen.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MusicServer implements HttpHandler {

    private static final String ROOT = "/music/";
    private static final int SAMPLE_RATE = 8000;

    private final Map<String, Long> durationsByFile = new HashMap<>();
    private final int bytesPerSecond;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    /**
     * @param port the port to listen on, 0 for any free port
     * @param bytesPerSecond the speed of the answers, 0 for no limit
     */
    public static MusicServer start(Context context, int port, int bytesPerSecond) throws IOException {
        return new MusicServer(context, port, bytesPerSecond);
    }

    private MusicServer(Context context, int port, int bytesPerSecond) throws IOException {
        this.bytesPerSecond = bytesPerSecond;
        try (InputStream in = context.getResources().openRawResource(R.raw.audio_catalog)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
            }
            final JSONArray categories = new JSONObject(out.toString("UTF-8")).getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                final JSONArray tracks = categories.getJSONObject(i).getJSONArray("tracks");
                for (int j = 0; j < tracks.length(); j++) {
                    final JSONObject track = tracks.getJSONObject(j);
                    durationsByFile.put(track.getString("file"), track.getLong("duration_us"));
                }
            }
        } catch (JSONException e) {
            throw new IOException("Can't read the music catalog", e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(ROOT, this);
        server.setExecutor(executor);
        server.start();
    }

    /** @return the address the tracks are served under, ending with '/' */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            final Long duration = durationsByFile.get(exchange.getRequestURI().getPath().substring(ROOT.length()));
            if (duration == null || !"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            final byte[] body = wave(duration);
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                final int chunk = bytesPerSecond > 0 ? Math.max(1, bytesPerSecond / 10) : body.length;
                for (int offset = 0; offset < body.length; offset += chunk) {
                    out.write(body, offset, Math.min(chunk, body.length - offset));
                    out.flush();
                    if (bytesPerSecond > 0) {
                        Thread.sleep(100);
                    }
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            exchange.close();
        }
    }

    // 16-bit mono PCM: a 440 Hz tone at a quarter of full scale
    private static byte[] wave(long durationUs) {
        final int samples = (int) (durationUs * SAMPLE_RATE / 1000000L);
        final ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        out.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        out.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            out.putShort((short) (8192 * Math.sin(2 * Math.PI * 440 * i / SAMPLE_RATE)));
        }
        return out.array();
    }
}
