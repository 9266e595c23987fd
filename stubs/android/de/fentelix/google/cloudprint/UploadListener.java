// Stand-in for the cloud-print library's upload progress callback (de.fentelix.google.cloudprint),
// not served by any registry: told the percentage of the document sent so far.
package de.fentelix.google.cloudprint;

public interface UploadListener {
    void onChange(int percent);
}
