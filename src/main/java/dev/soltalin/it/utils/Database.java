/*
 * Reads and rewrites rows of the License table in a MySQL database through a Hikari connection
 * pool. The constructor takes host, port, database name, user and password from system properties,
 * falling back to defaults, and opens one pooled connection that getLicenses and update both
 * reuse. Errors are printed rather than thrown, so callers get an empty or partial list or an
 * update that silently did nothing.
 */
package dev.soltalin.it.utils;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import dev.soltalin.it.License;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Database {

    private HikariDataSource source;
    private Connection connection;

    public Database() {
        try {
            HikariConfig config = new HikariConfig();

            String host = System.getProperty("database.host", "sql11.freemysqlhosting.net");
            String port = System.getProperty("database.port", "3306");
            String databaseName = System.getProperty("database.name", "YOUR_DATABASE_NAME");
            String username = System.getProperty("database.user", "YOUR_DATABASE_USER");
            String password = System.getProperty("database.password", "YOUR_DATABASE_PASSWORD");

            config.setJdbcUrl("jdbc:mysql://" + host + ":" + port + "/" + databaseName);
            config.setUsername(username);
            config.setPassword(password);
            // The pool may hold up to ten connections, though this class only uses the one opened
            // below.
            config.setMaximumPoolSize(10);

            source = new HikariDataSource(config);

            // Keep a single connection open for all queries
            connection = source.getConnection();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<License> getLicenses() {
        List<License> licenses = new ArrayList<>();
        String query = "SELECT customer, license, ip FROM License";

        try (PreparedStatement stmt = connection.prepareStatement(query);
             ResultSet rs = stmt.executeQuery()) {

            while (rs.next()) {
                // Columns map onto License in order: customer becomes the Discord id, license the
                // key, and ip the bound address.
                String customer = rs.getString("customer");
                String license = rs.getString("license");
                String ip = rs.getString("ip");

                licenses.add(new License(customer, license, ip));
            }

        } catch (SQLException e) {
            // On a query error the rows read so far are still returned, which can be an empty
            // list.
            e.printStackTrace();
        }

        return licenses;
    }


    public void update(License oldLicense, License newLicense) {
        // The row is matched on all three old values, so it only changes if its customer, key and
        // IP are still what the caller read.
        String query = "UPDATE License SET customer=?, license=?, ip=? WHERE customer=? AND license=? AND ip=?";

        try (PreparedStatement stmt = connection.prepareStatement(query)) {
            // Set new (updated) values first
            stmt.setString(1, newLicense.getDiscord());
            stmt.setString(2, newLicense.getUuid());
            stmt.setString(3, newLicense.getIp());

            // Set old values for the WHERE clause
            stmt.setString(4, oldLicense.getDiscord());
            stmt.setString(5, oldLicense.getUuid());
            stmt.setString(6, oldLicense.getIp());

            int rowsAffected = stmt.executeUpdate();
            // Zero rows means no row held exactly the old values, for instance because it changed
            // after it was read, and this is reported only on standard output.
            if (rowsAffected == 0) {
                System.out.println("No rows were updated. License not found in the database.");
            } else {
                System.out.println("License updated successfully.");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


}
