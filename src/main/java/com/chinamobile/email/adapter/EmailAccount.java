package com.chinamobile.email.adapter;

/** A mail account the user added (kept as JSON in the "email&lt;userId&gt;" preferences). */
public class EmailAccount {
    private String email;
    private String password;
    private String name;

    public EmailAccount() {
    }

    public EmailAccount(String email, String password, String name) {
        this.email = email;
        this.password = password;
        this.name = name;
    }

    public String getEmail() { return email; }
    public String getPassword() { return password; }
    public String getName() { return name; }
}
