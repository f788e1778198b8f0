/*
 * Integration tests run LicenseChecker and Database against a MySQL database found through the
 * database.* system properties. Before each test the schema is applied and the License table is
 * refilled with one key holding NO_SET and one bound to 203.0.113.7. The ip helper reads a key's
 * stored ip back, so each test can check what verify or update wrote.
 */
package dev.soltalin.it;

import dev.soltalin.it.utils.Database;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LicenseCheckerTest {

    private Connection connection;

    @BeforeEach
    void loadSchemaAndRows() throws Exception {
        connection = DriverManager.getConnection("jdbc:mysql://" + System.getProperty("database.host") + ":"
                        + System.getProperty("database.port") + "/" + System.getProperty("database.name"),
                System.getProperty("database.user"), System.getProperty("database.password"));
        // Reads schema.sql relative to the working directory and sends it as one statement.
        connection.createStatement().execute(Files.readString(Path.of("schema.sql")));
        // Emptying the table first makes every test start from exactly the two rows below.
        connection.createStatement().execute("DELETE FROM License");
        try (PreparedStatement stmt = connection.prepareStatement("INSERT INTO License VALUES (?, ?, ?)")) {
            // Values go in column order; the third is the ip column that ip() reads.
            for (String[] row : new String[][]{{"1", "key-new", "NO_SET"}, {"2", "key-other", "203.0.113.7"}}) {
                stmt.setString(1, row[0]);
                stmt.setString(2, row[1]);
                stmt.setString(3, row[2]);
                stmt.executeUpdate();
            }
        }
    }

    private String ip(String license) throws Exception {
        try (PreparedStatement stmt = connection.prepareStatement("SELECT ip FROM License WHERE license=?")) {
            stmt.setString(1, license);
            ResultSet rs = stmt.executeQuery();
            // Null when no row has this license.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void verifyRefusesUnknownAndForeignKeysAndBindsUnsetOnes() throws Exception {
        // A true result means refused: an unknown key is refused, and so is key-new with "other",
        // which leaves its ip at NO_SET.
        assertTrue(new LicenseChecker("unknown", "").verify());
        assertTrue(new LicenseChecker("key-new", "other").verify());
        assertEquals("NO_SET", ip("key-new"));

        assertFalse(new LicenseChecker("key-new", "new").verify());
        assertEquals("127.0.0.1", ip("key-new"));
        assertFalse(new LicenseChecker("key-new", "new").verify());

        assertTrue(new LicenseChecker("key-other", "other").verify());
        assertEquals("203.0.113.7", ip("key-other"));
    }

    @Test
    void updateOfUnmatchedRowChangesNothing() throws Exception {
        // The first License's ip differs from the stored row's, so nothing matches and NO_SET
        // remains.
        new Database().update(new License("1", "key-new", "203.0.113.7"), new License("1", "key-new", "127.0.0.1"));
        assertEquals("NO_SET", ip("key-new"));
    }
}
