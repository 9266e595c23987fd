// Stand-in for the cloud-print library's outcome of the last request (de.fentelix.google.cloudprint),
// not served by any registry.
package de.fentelix.google.cloudprint;

public class Response {
    private boolean success;
    private String message;

    public void setSuccess(boolean success) { this.success = success; }
    public void setMessage(String message) { this.message = message; }
}
