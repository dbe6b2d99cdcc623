package core.util;

/** A mail address with its display name. */
public class Address {
    private final String address;
    private final String personal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        this.address = address;
        this.personal = personal;
    }

    public String getAddress() { return address; }
    public String getPersonal() { return personal; }
}
