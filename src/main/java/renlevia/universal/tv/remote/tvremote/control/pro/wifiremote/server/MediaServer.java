/*
 * An HTTP server on NanoHTTPD that serves one file with one fixed MIME type. The adapter creates
 * one per file click, calls start on it, and points the TV at its port.
 */
package renlevia.universal.tv.remote.tvremote.control.pro.wifiremote.server;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class MediaServer extends NanoHTTPD {

    String filePath;
    String mimeType;

    public MediaServer(String mimeType, String filePath) {
        // The port is fixed, so only one instance can listen at a time. Callers must stop the
        // previous one first.
        super(8088);

        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    // Every request is answered with the one configured file, whatever path it asks for.
    @Override
    public Response serve(IHTTPSession session) {
        FileInputStream is = null;

        try {
            is = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // A chunked response needs no content length. Because a new stream is opened for each
        // request, every request reads the file from its start.
        return newChunkedResponse(Response.Status.OK, mimeType, is);
    }
}
