/*
 * Holds one static connection and a state code. disconnect sets the state to 4, closes the
 * connection and clears it, or does nothing if none is held.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.net;

import java.net.HttpURLConnection;

public final class ConnectionManager {

    private static HttpURLConnection connection = null;
    private static Integer state = 1;

    public static void disconnect() {
        if (connection != null) {
            state = 4;
            connection.disconnect();
            connection = null;
        }
    }
}
