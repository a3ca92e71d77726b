package com.selvoro.sportv.sportvgols;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

/**
 * Runs the backend stand-in on the port the app's settings name, serving a copy of the sample data.
 */
public class TestBackend extends ExternalResource {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public BackendServer server;
    public File data;

    @Override
    protected void before() throws Throwable {
        data = File.createTempFile("backend", ".json");
        Files.copy(Paths.get("stubs/backend/data.json"), data.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        server = BackendServer.start(8089, data);
    }

    @Override
    protected void after() {
        server.stop();
        data.delete();
    }

    /** Changes the data file the way an editor would: the server reads it again. */
    public void edit(Consumer<JsonObject> change) throws Exception {
        JsonObject json = GSON.fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        change.accept(json);
        Files.write(data.toPath(), GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        Files.setLastModifiedTime(data.toPath(), FileTime.fromMillis(System.currentTimeMillis() + 2000));
    }

    /** The partida with this id in the data's "partidas", to edit. */
    public static JsonObject partida(JsonObject data, long id) {
        for (JsonElement p : data.getAsJsonArray("partidas")) {
            if (p.getAsJsonObject().get("id").getAsLong() == id) {
                return p.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
