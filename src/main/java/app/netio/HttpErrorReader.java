/*
 * Wraps an HttpURLConnection so that a failed response can be turned into a readable message, and
 * so that closing it disconnects the connection.
 */
package app.netio;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public final class HttpErrorReader implements Closeable {
    public final HttpURLConnection connection;

    public HttpErrorReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    public final String readErrorBody() {
        boolean isSuccess;
        try {
            // Any 2xx code counts as success: 404 / 100 is 4, so a 404 fails. If the code cannot
            // be read, the response is treated as failed.
            isSuccess = connection.getResponseCode() / 100 == 2;
        } catch (IOException ioe) {
            isSuccess = false;
        }
        // A successful response returns null, so a non-null result means failure.
        if (isSuccess) return null;

        try {
            StringBuilder builder = new StringBuilder();
            builder.append("Unable to fetch ")
                    .append(connection.getURL())
                    .append(". Failed with ")
                    .append(connection.getResponseCode())
                    .append("\n");
            InputStream errorStream = connection.getErrorStream();
            // Without an error body, the message holds only the URL and the status line.
            if (errorStream == null) return builder.toString();
            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream));
            StringBuilder sb = new StringBuilder();
            try {
                String nextLine;
                while ((nextLine = reader.readLine()) != null) {
                    // Each body line is added with a trailing newline, and errors while closing
                    // the reader are ignored.
                    sb.append(nextLine).append('\n');
                }
            } finally {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            builder.append(sb.toString());
            return builder.toString();
        } catch (IOException ex) {
            u2.b_2.c("get error failed ", ex);
            // The message of an IOException raised while building the text is returned instead,
            // and it may be null.
            return ex.getMessage();
        }
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
