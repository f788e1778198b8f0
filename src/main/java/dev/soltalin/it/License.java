package dev.soltalin.it;

public class License implements Cloneable {

    // Discord id of the customer owning this license
    private final String discord;
    // UUID string of the license
    private final String uuid;
    // IP-Address this license is bound to
    private String ip;

    public License(String discord, String uuid, String ip) {
        this.discord = discord;
        this.uuid = uuid;
        this.ip = ip;
    }

    @Override
    public License clone() {
        try {
            return (License) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Get the user discord id
     *
     * @return String
     */
    public String getDiscord() {
        return discord;
    }

    /**
     * Get the UUID of the license
     *
     * @return String
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * Get the IP-Address where the license is bound to
     *
     * @return String or null
     */
    public String getIp() {
        return ip;
    }

    /**
     * Set the IP-Address the license should be bound to.
     *
     * @param ip The IP-Address of the Server
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

}
