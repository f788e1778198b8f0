package dev.soltalin.it.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

public class IPChecker {

    /**
     * Get the public IP-Address of this server from the IP lookup service
     * set in the system property ipchecker.url.
     *
     * @return String or null
     */
    public String getIP() {
        String url = System.getProperty("ipchecker.url", "https://api.ipify.org");

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(URI.create(url).toURL().openStream()))) {
            return reader.readLine().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
