/*
 * Runs LicenseChecker with both command-line arguments and prints whether verify refused the
 * license.
 */
import dev.soltalin.it.LicenseChecker;

public class CheckLicense {

    public static void main(String[] args) {
        boolean refused = new LicenseChecker(args[0], args[1]).verify();
        System.out.println(refused ? "License refused" : "License accepted");
    }
}
