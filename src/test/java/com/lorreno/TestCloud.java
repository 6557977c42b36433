/*
 * Test helper that writes the given device list to a temporary JSON file, starts an OpenApiServer
 * from it and gives the host string that the SDK should use.
 */
package com.lorreno;

import com.lorreno.openapi.OpenApiServer;

import java.io.File;
import java.nio.file.Files;

/** Starts the OpenAPI stand-in on 127.0.0.1 with the devices given as JSON. */
public class TestCloud {
    public static OpenApiServer start(String devicesJson) throws Exception {
        // The file is removed only when the JVM exits, so a server started from it can keep
        // reading it for the whole test run.
        File file = File.createTempFile("devices", ".json");
        file.deleteOnExit();
        // devicesJson must be JSON array text; it is wrapped as {"devices": ...} and written as
        // UTF-8.
        Files.write(file.toPath(), ("{\"devices\":" + devicesJson + "}").getBytes("UTF-8"));
        // Port 0 is passed, so host() reads the actual port from getPort instead of assuming one.
        return new OpenApiServer(0, file.getPath(), null, null);
    }

    /** "127.0.0.1:port" of the server, as the SDK's host. */
    public static String host(OpenApiServer server) {
        return "127.0.0.1:" + server.getPort();
    }
}
