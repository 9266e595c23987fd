// Stand-in for the cloud-print library's printer record (de.fentelix.google.cloudprint), not served by
// any registry: the fields CloudPrintConnection fills from the service's JSON and the app reads.
package de.fentelix.google.cloudprint;

import java.util.Date;
import java.util.List;

public class Printer {
    private String id, name, description, proxy, status, capsFormat, capabilities;
    private Date createTime, updateTime, accessTime;
    private List<String> tags;
    private List<AccessRole> access;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getProxy() { return proxy; }
    public void setProxy(String proxy) { this.proxy = proxy; }
    public String getStatus() { return status; }
    public void setCapsFormat(String capsFormat) { this.capsFormat = capsFormat; }
    public void setCapabilities(String capabilities) { this.capabilities = capabilities; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public void setAccessTime(Date accessTime) { this.accessTime = accessTime; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public void setAccess(List<AccessRole> access) { this.access = access; }
}
