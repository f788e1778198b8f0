/*
 * Checks a license key against the license table and binds the license to this machine's IP the
 * first time it is found unbound. verify calls the private helpers in turn, and each one reloads
 * every row through Database and uses the first row whose key matches, so no license data is kept
 * between calls.
 */
package dev.soltalin.it;

import dev.soltalin.it.utils.Database;
import dev.soltalin.it.utils.IPChecker;

public class LicenseChecker {

    private final String uuid;
    private final String additional;

    private final IPChecker ipChecker;
    private final Database database;

    public LicenseChecker(String uuid, String additional) {
        this.uuid = uuid;
        this.additional = additional;

        this.ipChecker = new IPChecker();
        this.database = new Database();
    }

    /**
     * Returns true when no row matches, false right after binding an unbound license to the
     * current IP, and otherwise true only if the stored IP differs from the current one.
     */
    public boolean verify() {
        if (!isActive()) return true;

        if (!isSetIP()) {
            activeIP();
            return false;
        }

        return !equalIP();
    }


    private boolean isActive() {
        // A row matches when its key equals uuid ignoring case and also contains additional, so
        // key ABC-12 matches uuid abc-12 with additional 12.
        return database.getLicenses().stream()
                .anyMatch(license -> license.getUuid().equalsIgnoreCase(uuid) && license.getUuid().contains(additional));
    }

    private void activeIP() {
        if (isActive() && !equalIP()) {
            License license = database.getLicenses().stream()
                    .filter(l -> l.getUuid().equalsIgnoreCase(uuid) && l.getUuid().contains(additional))
                    .findFirst()
                    .orElse(null);

            License newLicense = license.clone();
            newLicense.setIp(ipChecker.getIP());

            database.update(license, newLicense);
        }
    }

    private boolean isSetIP() {
        License license = database.getLicenses().stream()
                .filter(l -> l.getUuid().equalsIgnoreCase(uuid) && l.getUuid().contains(additional))
                .findFirst()
                .orElse(null);

        if (license == null) return false;

        // Unbound licenses hold the marker NO_SET in place of an IP, and the comparison ignores
        // case.
        return !license.getIp().equalsIgnoreCase("NO_SET");
    }

    private boolean equalIP() {
        License license = database.getLicenses().stream()
                .filter(l -> l.getUuid().equalsIgnoreCase(uuid) && l.getUuid().contains(additional))
                .findFirst()
                .orElse(null);

        if (license == null) return false;

        if (!isSetIP()) return false;

        return license.getIp().equalsIgnoreCase(ipChecker.getIP());
    }

    public String getUuid() {
        return uuid;
    }

    public String getAdditional() {
        return additional;
    }

    public IPChecker getIPChecker() {
        return ipChecker;
    }

    public Database getDatabase() {
        return database;
    }
}
