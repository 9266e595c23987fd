package com.zoho.docs.apps.android.models;

/**
 * A change the server reports for a document kept offline (the getevents reply): its id, name,
 * service type, event (MODIFIED, NO CHANGE, DELETED) and the time of the change.
 */
public class Offline {
    private String id;
    private String name;
    private String serviceType;
    private String event;
    private String version;
    private long updateTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
