// Stand-in for the cloud-print library's access entry of a printer (de.fentelix.google.cloudprint),
// not served by any registry.
package de.fentelix.google.cloudprint;

public class AccessRole {
    private String email, name, role;

    public void setEmail(String email) { this.email = email; }
    public void setName(String name) { this.name = name; }
    public void setRole(String role) { this.role = role; }
}
